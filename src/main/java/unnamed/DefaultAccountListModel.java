/*
 * Fixed model of five sample strings that fills the account dialog's list until the real accounts
 * model replaces it.
 */
package unnamed;

import javax.swing.AbstractListModel;

final class DefaultAccountListModel extends AbstractListModel {

    private String[] items = {
        "Item 1", "Item 2", "Item 3", "Item 4", "Item 5"};

    /**
     * The dialog argument is not kept.
     */
    DefaultAccountListModel(AccountSelectionDialog dlg) {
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
