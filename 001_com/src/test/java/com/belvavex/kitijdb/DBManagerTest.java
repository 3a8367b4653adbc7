/*
 * Integration tests that drive DBManager's insert, select, update, modify, delete and batch
 * methods, and Query's named parameters, against a live database. One manager and one plain JDBC
 * connection are opened once for the whole class. Before every test all tables are emptied and
 * reseeded with two places and three classes, so each test starts from the same rows. Assertions
 * check both the objects the manager returns and the rows read back over the raw connection.
 */
package com.belvavex.kitijdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import pl.lanmevex.ioad.zapisywf.entities.Config;
import pl.lanmevex.ioad.zapisywf.entities.Person;
import pl.lanmevex.ioad.zapisywf.entities.Place;
import pl.lanmevex.ioad.zapisywf.entities.Student;
import pl.lanmevex.ioad.zapisywf.entities.TeacherType;

/** Runs against the MariaDB database that .ci/run creates from schema.sql. */
class DBManagerTest {
    /**
     * Credentials sit in the query string; polacz depends on the literal password=zapisywf also
     * appearing in DBsettings.xml, so its replacement breaks only the settings' own URL.
     */
    static final String URL = "jdbc:mariadb://localhost:3306/zapisywf?user=zapisywf&password=zapisywf";
    /**
     * Shared by all tests; createManagerDajeJednaInstancje expects later createManager calls to
     * hand back this same object.
     */
    static DBManager manager;
    /**
     * Raw connection used to seed and count rows outside the manager, so the checks don't rest on
     * the manager's own reads.
     */
    static Connection sql;

    @BeforeAll
    static void polacz() throws Exception {
        // a copy of the shipped settings whose own URL cannot connect: only the URL given is used;
        // student's INSERT names its columns in another order than Student's getters
        String ustawienia = Files.readString(Path.of("DBsettings.xml")).replace("password=zapisywf", "password=zle")
                .replace("(idperson, indexNumber, classesID) VALUES (:idperson, :indexNumber, :classesID)",
                        "(idperson, classesID, indexNumber) VALUES (:idperson, :classesID, :indexNumber)");
        // Built first, from the altered settings, so that the plain createManager calls in
        // createManagerDajeJednaInstancje must return this instance.
        manager = DBManager.createManager(new ByteArrayInputStream(ustawienia.getBytes()), URL);
        sql = DriverManager.getConnection(URL);
    }

    @BeforeEach
    void wyczysc() throws Exception {
        // After the deletes it seeds place 1 (Hala) and place 2 (Basen), classes 10 and 11 in
        // place 1 and class 20 in place 2; no class 99 is created, so a student that points at it
        // fails.
        wykonaj("DELETE FROM student", "DELETE FROM admin", "DELETE FROM person", "DELETE FROM classes",
                "DELETE FROM place", "DELETE FROM config", "DELETE FROM teachertype",
                "INSERT INTO place (idplace, name) VALUES (1, 'Hala'), (2, 'Basen')",
                "INSERT INTO classes (idclasses, idplace) VALUES (10, 1), (11, 1), (20, 2)");
    }

    static void wykonaj(String... zapytania) throws Exception {
        // One statement runs every query in turn; the first one that throws stops the rest, and
        // the statement is still closed.
        try (Statement s = sql.createStatement()) {
            for (String z : zapytania) {
                s.executeUpdate(z);
            }
        }
    }

    /**
     * Reads column 1 of the first row. It is used only with COUNT(*) queries, which always return
     * exactly one row.
     */
    static int liczba(String zapytanie) throws Exception {
        try (Statement s = sql.createStatement(); ResultSet rs = s.executeQuery(zapytanie)) {
            rs.next();
            return rs.getInt(1);
        }
    }

    /**
     * Builds an unsaved student with no idperson or dbversion; classes sets classesID, so passing
     * 99 makes its student row fail.
     */
    static Student student(String name, String surname, int index, int classes) {
        Student s = new Student();
        s.setName(name);
        s.setSurname(surname);
        s.setIndexNumber(index);
        s.setClassesID(classes);
        return s;
    }

    @Test
    void createManagerDajeJednaInstancje() throws Exception {
        assertNotNull(manager);
        // Both the file-path overload and the stream overload must return the manager already
        // created in polacz.
        assertSame(manager, DBManager.createManager("DBsettings.xml"));
        assertSame(manager, DBManager.createManager(new FileInputStream("DBsettings.xml")));
    }

    @Test
    void mainUruchamiaZapytanieRelated() {
        PrintStream err = System.err;
        ByteArrayOutputStream bledy = new ByteArrayOutputStream();
        // stderr is captured so that anything Main prints there fails the test; the finally
        // restores it even if main throws.
        System.setErr(new PrintStream(bledy));
        try {
            Main.main(new String[] {"DBsettings.xml"});
        } finally {
            System.setErr(err);
        }
        assertEquals("", bledy.toString());
    }

    @Test
    void insertWstawiaOdGoryIZwracaOdczytany() throws Exception {
        // insert returns the stored object, which must carry a generated key, the given fields and
        // dbversion 0.
        Student s = (Student) manager.insert(student("Jan", "Nowak", 1001, 10));
        assertNotNull(s.getIdperson());
        assertEquals("Jan", s.getName());
        assertEquals(1001, s.getIndexNumber());
        assertEquals(10, s.getClassesID());
        assertEquals(0, s.getDbversion());
        assertEquals(1, liczba("SELECT COUNT(*) FROM student WHERE idperson = " + s.getIdperson()));
    }

    @Test
    void nieudanyInsertNizszegoPoziomuUsuwaGorny() throws Exception {
        // classes 99 does not exist, so the student row fails after the person row was written
        assertNull(manager.insert(student("Jan", "Nowak", 1001, 99)));
        // A person count of 0 shows that the person row, written first, was removed when the
        // student row failed.
        assertEquals(0, liczba("SELECT COUNT(*) FROM person"));
    }

    @Test
    void parametrBedacyPoczatkiemInnejNazwy() throws Exception {
        // The name id is a prefix of idx, so replacing :id inside :idx would garble the query; the
        // expected values 7 then 5 prove each name is bound separately.
        Query q = new Query();
        q.setContent("SELECT :idx, :id");
        q.setParameter("idx", 7);
        q.setParameter("id", 5);
        // The text from prepare is what JDBC prepares, and fillValues then binds the values to
        // that statement.
        try (PreparedStatement p = sql.prepareStatement(q.prepare())) {
            q.fillValues(p);
            ResultSet rs = p.executeQuery();
            rs.next();
            assertEquals(7, rs.getInt(1));
            assertEquals(5, rs.getInt(2));
        }
    }

    @Test
    void selectPoKluczu() throws Exception {
        Student s = (Student) manager.insert(student("Anna", "Lis", 1002, 11));
        Student odczyt = manager.select(Student.class, s.getIdperson());
        assertEquals("Lis", odczyt.getSurname());
        assertEquals(1002, odczyt.getIndexNumber());
        // No row has the next key, so select by key returns null.
        assertNull(manager.select(Student.class, s.getIdperson() + 1));

        wykonaj("INSERT INTO teachertype VALUES (3, 4), (3, 5)");
        // teachertype has a two-part key passed as a PrimaryKey; rows (3,4) and (3,5) share the
        // first part, so only the second part picks the row.
        TeacherType tt = manager.select(TeacherType.class, new PrimaryKey(3, 5));
        assertEquals(5, tt.getTypeID());
    }

    @Test
    void selectNazwanyZArgumentami() throws Exception {
        manager.insert(student("Jan", "Kot", 1, 10));
        manager.insert(student("Ewa", "Kot", 5, 10));
        manager.insert(student("Ola", "Mak", 7, 10));
        // Of the two Kot rows, only Ewa (index 5) comes back with argument 2, not Jan (index 1);
        // Ola is excluded by her surname.
        List<Student> koty = manager.select(Student.class, "bySurname", "Kot", 2);
        assertEquals(1, koty.size());
        assertEquals("Ewa", koty.get(0).getName());
        // too few arguments give null
        assertNull(manager.select(Student.class, "bySurname", "Kot"));
    }

    @Test
    void selectRelatedLaczyWierszeJednegoMiejsca() throws Exception {
        manager.insert(student("Jan", "Kot", 1, 10));
        manager.insert(student("Ewa", "Lis", 2, 11));
        manager.insert(student("Ola", "Mak", 3, 20));
        // Each place comes back once, although place 1 has two students: Hala collects Kot then
        // Lis in an ArrayList, and Basen gets Ola alone.
        List<Place> miejsca = manager.selectRelated(Place.class, "related");
        assertEquals(2, miejsca.size());
        Place hala = miejsca.get(0);
        assertEquals("Hala", hala.getName());
        assertTrue(hala.getStudents() instanceof ArrayList);
        assertEquals(2, hala.getStudents().size());
        List<String> nazwiska = new ArrayList<>();
        for (Student s : hala.getStudents()) {
            nazwiska.add(s.getSurname());
        }
        assertEquals(Arrays.asList("Kot", "Lis"), nazwiska);
        assertEquals(1, miejsca.get(1).getStudents().size());
    }

    @Test
    void selectGenericZaleznieOdLiczbyWierszy() throws Exception {
        // The result's shape follows the row count: an empty list for no rows, one row's columns
        // as a flat list, and a list of row lists for two or more.
        assertEquals(0, manager.selectGeneric(Person.class, "namesBySurname", "Kot").size());
        Student jan = (Student) manager.insert(student("Jan", "Kot", 1, 10));
        assertEquals(Arrays.asList(jan.getIdperson(), "Jan"), manager.selectGeneric(Person.class, "namesBySurname", "Kot"));
        Student ewa = (Student) manager.insert(student("Ewa", "Kot", 2, 10));
        assertEquals(Arrays.asList(Arrays.asList(jan.getIdperson(), "Jan"), Arrays.asList(ewa.getIdperson(), "Ewa")),
                manager.selectGeneric(Person.class, "namesBySurname", "Kot"));
    }

    @Test
    void updateSprawdzaWersje() throws Exception {
        Student s = (Student) manager.insert(student("Jan", "Kot", 1, 10));
        s.setSurname("Lis");
        s.setIndexNumber(9);
        // A student's update must report 2 and raise the in-memory dbversion from 0 to 1; the
        // stored row then holds the same version.
        assertEquals(2, manager.update(s));
        assertEquals(1, s.getDbversion());
        Student odczyt = manager.select(Student.class, s.getIdperson());
        assertEquals("Lis", odczyt.getSurname());
        assertEquals(9, odczyt.getIndexNumber());
        assertEquals(1, odczyt.getDbversion());

        // a stale version writes nothing
        Student stary = student("Jan", "Mak", 1, 10);
        stary.setIdperson(s.getIdperson());
        stary.setDbversion(0);
        // stary carries version 0 while the row is already at 1, so nothing is written and the
        // surname stays Lis.
        assertEquals(0, manager.update(stary));
        assertEquals("Lis", manager.select(Student.class, s.getIdperson()).getSurname());

        // a failing student level undoes the person level and the new version
        s.setSurname("Mak");
        s.setClassesID(99);
        // Integer.MIN_VALUE marks the failure; dbversion must stay 1, so the retry with class 11
        // can still match the row and succeed with 2.
        assertEquals(Integer.MIN_VALUE, manager.update(s));
        assertEquals(1, s.getDbversion());
        assertEquals("Lis", manager.select(Student.class, s.getIdperson()).getSurname());
        s.setClassesID(11);
        assertEquals(2, manager.update(s));
        assertEquals("Mak", manager.select(Student.class, s.getIdperson()).getSurname());
    }

    @Test
    void modifyIDelete() throws Exception {
        wykonaj("INSERT INTO config (idconfig, activeRegistration) VALUES (5, FALSE)");
        // The arguments are the new flag and then the key: true for config 5 changes one row.
        assertEquals(1, manager.modify(Config.class, QueryType.UPDATE, "switchRegistration", true, 5));
        assertTrue(manager.select(Config.class, 5).isActiveRegistration());
        // With the key argument left out, modify must return Integer.MIN_VALUE.
        assertEquals(Integer.MIN_VALUE, manager.modify(Config.class, QueryType.UPDATE, "switchRegistration", true));

        assertEquals(1, manager.delete(Config.class, 5));
        assertNull(manager.select(Config.class, 5));

        // a student is deleted through its topmost class, person
        Student s = (Student) manager.insert(student("Jan", "Kot", 1, 10));
        // The key is wrapped in a PrimaryKey; delete reports 1, and the student count of 0 shows
        // the lower row went too.
        assertEquals(1, manager.delete(Student.class, new PrimaryKey(s.getIdperson())));
        assertEquals(0, liczba("SELECT COUNT(*) FROM student"));
    }

    @Test
    void multiInsertIMultiUpdate() throws Exception {
        // Two students in different classes go in as one batch, and the result is the number of
        // students inserted.
        assertEquals(2, manager.multiInsert(Arrays.asList(student("Jan", "Kot", 1, 10), student("Ewa", "Lis", 2, 20))));
        assertEquals(2, liczba("SELECT COUNT(*) FROM student"));
        // one failing item undoes the list, and later calls commit again
        assertEquals(0, manager.multiInsert(Arrays.asList(student("Ola", "Mak", 3, 10), student("Ala", "Lis", 4, 99))));
        // The same student is inserted alone after the failed batch; a count of 3 proves her batch
        // row was undone and that this insert was committed.
        manager.insert(student("Ola", "Mak", 3, 10));
        assertEquals(3, liczba("SELECT COUNT(*) FROM student"));

        Config a = new Config();
        Config b = new Config();
        wykonaj("INSERT INTO config (idconfig, activeRegistration) VALUES (1, FALSE), (2, FALSE)");
        a.setIdconfig(1);
        b.setIdconfig(2);
        a.setActiveRegistration(true);
        b.setActiveRegistration(true);
        // Both configs were seeded with FALSE; one batch turns both to true and reports 2.
        assertEquals(2, manager.multiUpdate(Arrays.asList(a, b)));
        assertEquals(2, liczba("SELECT COUNT(*) FROM config WHERE activeRegistration"));
        // Argument 0 with Lis yields Ewa (index 2); class 99 then makes her update fail inside the
        // batch.
        Student zly = manager.select(Student.class, "bySurname", "Lis", 0).get(0);
        zly.setClassesID(99);
        a.setActiveRegistration(false);
        // The mixed batch reports 0, and the two true flags that remain show that a's change back
        // to false was undone.
        assertEquals(0, manager.multiUpdate(Arrays.asList(a, zly)));
        assertEquals(2, liczba("SELECT COUNT(*) FROM config WHERE activeRegistration"));
    }
}
