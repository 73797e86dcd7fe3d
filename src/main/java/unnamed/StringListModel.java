/*
 * Read-only list model over the string array passed in; it fills the account dialog's list.
 */
package unnamed;

import javax.swing.AbstractListModel;

final class StringListModel extends AbstractListModel {

    private String[] items;

    /**
     * The dialog argument is not kept, and the array is stored as given.
     */
    StringListModel(AccountSelectionDialog dialog, String[] items) {
        this.items = items;
    }

    @Override
    public final int getSize() {
        return items.length;
    }

    @Override
    public final Object getElementAt(int index) {
        return items[index];
    }
}
