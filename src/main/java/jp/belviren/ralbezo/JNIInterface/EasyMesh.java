/*
 * Holds two short counters, both zero until set, behind plain getters and setters. Its reflective
 * toString prints each declared field as a name = value line.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;
import java.lang.reflect.Field;

public class EasyMesh implements Serializable{
    /**
     * The counters are shorts, so they cannot hold a value above 32767; a caller must narrow
     * larger values before passing them to the setters.
     */
    private short easyMeshAgentCount = 0;
    private short easyMeshAgentCountAll = 0;

    public short getEasyMeshAgentCount() {
        return easyMeshAgentCount;
    }
    public short getEasyMeshAgentCountAll() {
        return easyMeshAgentCountAll;
    }

    public void setEasyMeshAgentCount(short act) {
        this.easyMeshAgentCount = act;
    }
    public void setEasyMeshAgentCountAll(short actall) {
        this.easyMeshAgentCountAll = actall;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("Class: "+this.getClass().getCanonicalName()+"\n");
        for ( Field f : this.getClass().getDeclaredFields() ) {
            try {
                f.setAccessible(true);
                Object obj = f.get(this);
                sb.append(f.getName()+" = "+obj+"\n");
            } catch (IllegalAccessException e) {
                sb.append(f.getName()+" = access denied\n");
            }
        }

        return sb.toString();
    }
}
