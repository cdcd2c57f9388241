/*
 * Holds seven 24-slot boolean arrays, one per weekday name, plus an owner address string and a
 * valid flag, all behind plain getters and setters. Arrays pass by reference in every direction:
 * getters return the stored array, setters keep the caller's array, and the copy constructor
 * shares the source's arrays. Writing one slot is therefore seen by every object holding that
 * array. toString renders each array as a row of '*' and '-' and prints the other fields in their
 * default string form.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;
import java.lang.reflect.Field;

public class ChildTimerTemplate implements Serializable{
    /**
     * Each schedule array starts with 24 false slots; the setters may replace it with an array of
     * any length, or with null.
     */
    private boolean[] sunSchedule = new boolean[24];
    private boolean[] monSchedule = new boolean[24];
    private boolean[] tueSchedule = new boolean[24];
    private boolean[] wedSchedule = new boolean[24];
    private boolean[] thuSchedule = new boolean[24];
    private boolean[] friSchedule = new boolean[24];
    private boolean[] satSchedule = new boolean[24];
    private String ownerAddress;
    private boolean valid;

    public ChildTimerTemplate() {}

    /**
     * Copies valid and ownerAddress by value but assigns the seven array references directly, so
     * the new object and orig share schedule storage.
     */
    public ChildTimerTemplate(ChildTimerTemplate orig) {
        valid = orig.valid;
        ownerAddress = orig.ownerAddress;
        sunSchedule = orig.sunSchedule;
        monSchedule = orig.monSchedule;
        tueSchedule = orig.tueSchedule;
        wedSchedule = orig.wedSchedule;
        thuSchedule = orig.thuSchedule;
        friSchedule = orig.friSchedule;
        satSchedule = orig.satSchedule;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("Class: "+this.getClass().getCanonicalName()+"\n");
        // A field whose name contains "Schedule" is cast to boolean[] and must be non-null here,
        // because the inner loop dereferences it and only IllegalAccessException is caught.
        // getDeclaredFields returns fields in no fixed order, so the order of the lines can vary.
        for ( Field f : this.getClass().getDeclaredFields() ) {
            if ( f.getName().contains("Schedule") ) {
                try {
                    f.setAccessible(true);
                    boolean[] schedule = (boolean[])f.get(this);

                    String str = "";
                    // Writes one character per slot in index order, '*' for true and '-' for
                    // false. A fresh object prints 24 dashes; with slots 0 and 1 set it prints
                    // "**" followed by 22 dashes.
                    for ( boolean b : schedule ) {
                        if ( b ) {
                            str += "*";
                        }
                        else {
                            str += "-";
                        }
                    }
                    sb.append(f.getName()+" = "+str+"\n");
                } catch (IllegalAccessException e) {
                    sb.append(f.getName()+" = access denied\n");
                }
            }
            else {
                try {
                    f.setAccessible(true);
                    // ownerAddress and valid take this branch; an unset ownerAddress prints as
                    // "null".
                    Object obj = f.get(this);
                    sb.append(f.getName()+" = "+obj+"\n");
                } catch (IllegalAccessException e) {
                    sb.append(f.getName()+" = access denied\n");
                }
            }
        }

        return sb.toString();
    }

    public boolean[] getFriSchedule() {
        return friSchedule;
    }

    public boolean[] getMonSchedule() {
        return monSchedule;
    }

    public String getOwnerAddress() {
        return ownerAddress;
    }

    public boolean[] getSatSchedule() {
        return satSchedule;
    }

    public boolean[] getSunSchedule() {
        return sunSchedule;
    }

    public boolean[] getThuSchedule() {
        return thuSchedule;
    }

    public boolean[] getTueSchedule() {
        return tueSchedule;
    }

    public boolean[] getWedSchedule() {
        return wedSchedule;
    }

    public boolean isValid() {
        return valid;
    }

    public void setFriSchedule(boolean[] friSchedule) {
        this.friSchedule = friSchedule;
    }

    public void setMonSchedule(boolean[] monSchedule) {
        this.monSchedule = monSchedule;
    }

    public void setOwnerAddress(String ownerAddress) {
        this.ownerAddress = ownerAddress;
    }

    public void setSatSchedule(boolean[] satSchedule) {
        this.satSchedule = satSchedule;
    }

    public void setSunSchedule(boolean[] sunSchedule) {
        this.sunSchedule = sunSchedule;
    }

    public void setThuSchedule(boolean[] thuSchedule) {
        this.thuSchedule = thuSchedule;
    }

    public void setTueSchedule(boolean[] tueSchedule) {
        this.tueSchedule = tueSchedule;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setWedSchedule(boolean[] wedSchedule) {
        this.wedSchedule = wedSchedule;
    }
}
