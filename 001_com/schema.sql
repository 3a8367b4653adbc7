-- Schema of the PE-class sign-up system for kitijdb (MariaDB). Column names are the entities'
-- bean property names.
DROP TABLE IF EXISTS student, admin, classes, place, person, config, teachertype;

CREATE TABLE person (
  idperson INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(100),
  surname VARCHAR(100),
  dbversion INT NOT NULL DEFAULT 0
);

CREATE TABLE place (
  idplace INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(100)
);

-- zajecia: one class meets at one place
CREATE TABLE classes (
  idclasses INT AUTO_INCREMENT PRIMARY KEY,
  idplace INT NOT NULL,
  FOREIGN KEY (idplace) REFERENCES place (idplace)
);

CREATE TABLE student (
  idperson INT PRIMARY KEY,
  indexNumber INT,
  classesID INT,
  FOREIGN KEY (idperson) REFERENCES person (idperson) ON DELETE CASCADE,
  FOREIGN KEY (classesID) REFERENCES classes (idclasses)
);

CREATE TABLE admin (
  idperson INT PRIMARY KEY,
  FOREIGN KEY (idperson) REFERENCES person (idperson) ON DELETE CASCADE
);

CREATE TABLE config (
  idconfig INT AUTO_INCREMENT PRIMARY KEY,
  activeRegistration BOOLEAN NOT NULL DEFAULT FALSE
);

CREATE TABLE teachertype (
  teacherID INT NOT NULL,
  typeID INT NOT NULL,
  PRIMARY KEY (teacherID, typeID)
);
