/*
 * Pairs a teacher identifier with a type identifier; both are primitive ints, so they read as zero
 * until set.
 */
package pl.lanmevex.ioad.zapisywf.entities;

public class TeacherType {
    private int teacherID;
    private int typeID;

    public int getTeacherID() {
        return teacherID;
    }
    public void setTeacherID(int teacherID) {
        this.teacherID = teacherID;
    }


    public int getTypeID() {
        return typeID;
    }
    public void setTypeID(int typeID) {
        this.typeID = typeID;
    }
}
