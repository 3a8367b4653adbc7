/*
 * Extends Person with a student index number and a classes identifier; both are nullable Integer
 * fields reached through plain getters and setters.
 */
package pl.lanmevex.ioad.zapisywf.entities;

/**
 * Class Student dziedziczy z Person
 */
public class Student extends Person {
    private Integer indexNumber;
    private Integer classesID;

    public Integer getIndexNumber() {
        return indexNumber;
    }
    public void setIndexNumber(Integer indexNumber) {
        this.indexNumber = indexNumber;
    }


    public Integer getClassesID() {
        return classesID;
    }
    public void setClassesID(Integer classesID) {
        this.classesID = classesID;
    }
}
