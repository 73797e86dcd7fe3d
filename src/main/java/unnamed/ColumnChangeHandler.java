package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/**
 * Marks the owner as paused when the column margins change.
 */
final class ColumnChangeHandler implements TableColumnModelListener
{
        /** The order book widget table that owns this handler. */
        private OrderBookTable owner;
        
        /**
         * Initializes a new instance of the {@code ColumnChangeHandler} class.
         *
         * @param owner   Order book widget table that owns this handler.
         */
        ColumnChangeHandler(OrderBookTable owner)
        {
                this.owner = owner;
        }

        /**
         * Only margin changes matter to this handler; the other column model events do nothing.
         */
        @Override
        public final void columnAdded(TableColumnModelEvent e) { }
        
        @Override
        public final void columnRemoved(TableColumnModelEvent e) { }

        @Override
        public final void columnMoved(TableColumnModelEvent e) { }

        @Override
        public final void columnMarginChanged(ChangeEvent e)
        {
                // Margin changes arrive while a column is dragged to a new width.
                // MouseReleaseHandler clears the flag and saves the ratios on release.
                this.owner.columnResizing = true;
        }

        @Override
        public final void columnSelectionChanged(ListSelectionEvent e) { }
}
