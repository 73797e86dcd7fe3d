/*
 * Copies the option state of one ViewConfigDialog into Settings when Save is clicked, one key per
 * option. Each saved checkbox becomes "1" or "0", the price step becomes the combo's selection
 * index, and the two colors become ARGB ints. The listener reads the dialog's package-private
 * fields directly, so renaming or hiding those fields breaks this class.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Writes every persisted option to Settings. It does not call applyChanges.
 */
final class SaveButtonListener implements ActionListener
{
    /**
     * The dialog whose controls are read on each click; set in the constructor and not changed
     * here.
     */
    private ViewConfigDialog owner;

    SaveButtonListener (ViewConfigDialog dialog)
    {
        owner = dialog;
    }

    /**
     * Keys must match the ones the ViewConfigDialog constructor reads. A key renamed on one side
     * only makes the stored value be ignored. One-click and order size are never written.
     */
    public final void actionPerformed (ActionEvent e)
    {
        {
            // Written as "1" or "0" because the constructor selects a box only when the stored
            // text equals exactly "1".
            String key = "bookmap_view_config.select_all";
            String value = owner.selectAllBox.isSelected() ? "1" : "0";
            Settings.put(key, value);
        }
        {
            String key = "bookmap_view_config.working_orders";
            String value = owner.workingOrdersBox.isSelected() ? "1" : "0";
            Settings.put(key, value);
        }
        {
            String key = "bookmap_view_config.orders_queue";
            String value = owner.ordersQueueBox.isSelected() ? "1" : "0";
            Settings.put(key, value);
        }
        {
            String key = "bookmap_view_config.market_trades";
            String value = owner.marketTradesBox.isSelected() ? "1" : "0";
            Settings.put(key, value);
        }
        {
            String key = "bookmap_view_config.price_incr";
            // Stores the index, e.g. 5 for "10 ticks", not the tick count 10; the constructor
            // clamps it back into range when loading.
            String value = owner.priceIncrementCombo.getSelectedIndex() + "";
            Settings.put(key, value);
        }
        {
            // isLocalTime reads this key, so a change to local time reaches its callers only after
            // Save.
            String key = "bookmap_view_config.local_time";
            String value = owner.localTimeBox.isSelected() ? "1" : "0";
            Settings.put(key, value);
        }
        {
            String key = "bookmap_view_config.separate_volumes";
            String value = owner.splitVolumesBox.isSelected() ? "1" : "0";
            Settings.put(key, value);
        }
        {
            String key = "bookmap_view_config.cancelled_orders";
            String value = owner.cancelledOrdersBox.isSelected() ? "1" : "0";
            Settings.put(key, value);
        }
        {
            String key = "bookmap_view_config.executed_orders";
            String value = owner.executedOrdersBox.isSelected() ? "1" : "0";
            Settings.put(key, value);
        }
        {
            String key = "bookmap_view_config.executions";
            // Saved as shown, even when executed orders forces it on; the constructor applies that
            // rule again after loading.
            String value = owner.executionsBox.isSelected() ? "1" : "0";
            Settings.put(key, value);
        }
        {
            String key = "bookmap_view_config.enable_sound";
            String value = owner.enableSoundsBox.isSelected() ? "1" : "0";
            Settings.put(key, value);
        }
        {
            String key = "bookmap_view_config.color_buy";
            // getRGB includes alpha, so opaque colors are saved as negative numbers. The loader
            // parses them back with Integer.parseInt.
            String value = owner.colorSettings.buyColor.getRGB() + "";
            Settings.put(key, value);
        }
        {
            String key = "bookmap_view_config.color_sell";
            String value = owner.colorSettings.sellColor.getRGB() + "";
            Settings.put(key, value);
        }
    }
}
