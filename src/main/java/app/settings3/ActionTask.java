/*
 * Runs one of three device-store operations against a DeviceManager passed as owner, picked by
 * kind. Kind 1 saves a DeviceRecord through eventStore and returns what save returns. Kind 2 marks
 * an Iterable of devices done. Any other kind records each map entry as dropped and returns null.
 */
package app.settings3;

import java.util.HashMap;
import java.util.Map;

import event.DeviceRecord;
import metrics.DropEvent;
import sync.ViewModelHelper;
import upload.DeviceManager;

public final class ActionTask implements ViewModelHelper.Task2 {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public ActionTask(int index, Object owner, Object payload) {
        this.kind = index;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public Object perform() {
        switch (kind) {
            // Each pair in the map gives one recordDropped call, with the Integer value first and
            // the String key second, under the same error code; an empty map records nothing and
            // still returns null.
            default: {
                HashMap<String, Integer> map = (HashMap) payload;
                DeviceManager manager = (DeviceManager) owner;
                for (Map.Entry<String, Integer> entry : map.entrySet()) {
                    manager.metricsStore.recordDropped(entry.getValue(), entry.getKey(), DropEvent.ErrorCode.INVALID_PAYLOD);
                }
                return null;
            }
            case 1:
                DeviceRecord drec = (DeviceRecord) this.payload;
                return ((DeviceManager) this.owner).eventStore.save(drec);
            case 2:
                Iterable devices = (Iterable) this.payload;
                ((DeviceManager) this.owner).eventStore.markDone(devices);
                return null;
        }
    }
}
