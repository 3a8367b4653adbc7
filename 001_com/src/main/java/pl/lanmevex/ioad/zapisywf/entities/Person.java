/*
 * Plain bean for a person: key, first name, surname and row version, with a getter and a setter
 * for each. Values are stored as given, and as boxed Integers any of them may be null.
 */
package pl.lanmevex.ioad.zapisywf.entities;

/**
 * Class Person - osoba, z ktorej dziedzicza Student i Admin
 */
public class Person {
    /**
     * Boxed, so it stays null until set; the tests build students without it and expect insert to
     * fill it.
     */
    private Integer idperson;
    private String name;
    private String surname;
    private Integer dbversion;

    public Integer getIdperson() {
        return idperson;
    }
    public void setIdperson(Integer idperson) {
        this.idperson = idperson;
    }


    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }


    public String getSurname() {
        return surname;
    }
    public void setSurname(String surname) {
        this.surname = surname;
    }


    public Integer getDbversion() {
        return dbversion;
    }
    public void setDbversion(Integer dbversion) {
        this.dbversion = dbversion;
    }
}
