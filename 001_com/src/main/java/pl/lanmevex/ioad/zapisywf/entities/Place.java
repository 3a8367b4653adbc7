/*
 * Place where classes are held: its key, its name and a collection of students. Equality and hash
 * rest only on idplace, so two places with the same key match whatever their names or students.
 */
package pl.lanmevex.ioad.zapisywf.entities;

import java.util.Collection;

/**
 * Miejsce zajec; students - studenci, ktorych zajecia odbywaja sie w tym miejscu
 */
public class Place {
    private Integer idplace;
    private String name;
    private Collection<Student> students;

    public Integer getIdplace() {
        return idplace;
    }
    public void setIdplace(Integer idplace) {
        this.idplace = idplace;
    }


    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }


    public Collection<Student> getStudents() {
        return students;
    }
    public void setStudents(Collection<Student> students) {
        this.students = students;
    }

    @Override
    public boolean equals(Object o) {
        // A null key makes equals false, even against the same object; places 1 named Hala and 1
        // named Basen are equal.
        return (o instanceof Place) && (idplace != null) && idplace.equals(((Place) o).idplace);
    }

    @Override
    public int hashCode() {
        // A null key hashes to 0, which agrees with equals because null-keyed places never compare
        // equal.
        return (idplace == null) ? 0 : idplace.hashCode();
    }
}
