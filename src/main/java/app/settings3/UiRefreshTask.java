/*
 * Posted to the UI thread after a device-type change; it redraws the category row that
 * DeviceTypeUpdater rewrote and reloads the device icon.
 */
package app.settings3;

public final class UiRefreshTask implements Runnable
{
    public final DeviceTypeUpdater updater;
    public UiRefreshTask(DeviceTypeUpdater updater)
    {
        this.updater =updater;
    }
    @Override
    public final void run()
    {
        DeviceTypeUpdater updater = this.updater;
        updater.fragment.adapter.notifyItemChanged(updater.fragment.categoryRow);
        updater.fragment.loadIcon();
    }
}
