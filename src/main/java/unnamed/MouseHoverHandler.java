/*
 * Turns the mouse position over the book column into a time slot and price row, then builds a
 * Trade with that point's time, price, side, quantity and any trade VWAP near it. The result goes
 * to the owner's timeAxisPanel. The selection stays null, clearing the indicators, when the
 * pointer is right of the book column or past the current slot. Any exception is logged, not
 * thrown.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * Updates the time/price indicators in the time/price scale
 * whenever the mouse cursor is over the widget.
 */
final class MouseHoverHandler implements MouseMotionListener
{
        /** The order book widget table that owns this handler. */
        private OrderBookTable owner;

        /**
         * Initializes a new instance of the {@code MouseHoverHandler} class.
         *
         * @param table   Table that owns this hover handler.
         */
        MouseHoverHandler(OrderBookTable table)
        {
                this.owner = table;
        }
        
        @Override
        public final void mouseDragged(MouseEvent e) { }
        
        @Override
        public final void mouseMoved(MouseEvent e)
        {
        	try
    		{
	                Trade selection = null;
	                Point pt = e.getPoint();
	                int bookWidth = this.owner.getBookColumnWidth();
	                if(pt.x < bookWidth)
                        {
                                // The x position scales to a slot in proportion to the book width.
                                // Example: x = 150 and width 300 with 200 time slots gives
                                // round(0.5 * 200) = 100.
                                int slot = (int)Math.round(((double)pt.x / bookWidth) * this.owner.book.timeSlots);
                                
                                // Slots after the current one hold no data yet, so the selection
                                // stays null.
                                if(slot <= this.owner.book.currentSlot)
                                {
                                		int row = this.owner.rowAtPoint(pt);
                                        // Rows count down from centerIndex, so row 0 is the
                                        // highest level.
                                        int level = this.owner.book.centerIndex - row;
                                        selection = new Trade();
                                        selection.timestamp = this.owner.book.timestamps[slot];
                                        double bid = this.owner.book.tickSize * this.owner.book.bidLevels[slot];
                                        double ask = this.owner.book.tickSize * this.owner.book.askLevels[slot];
                                        double price = this.owner.book.tickSize * (this.owner.book.centerIndex - row);
                                        // A price at or below the slot's bid is BID, one at or
                                        // above its ask is ASK, and anything between is SPREAD.
                                        selection.side = (price <= bid) ? "BID" : ((price >= ask) ? "ASK" : "SPREAD");
                                        String bidString = this.owner.formatPrice(bid);
                                        String askString = this.owner.formatPrice(ask);
                                        String priceString = this.owner.formatPrice(price);
                                        selection.price = priceString;
                                        selection.quantity = this.owner.book.volumeGrid[slot][row];
                                        selection.localTime = this.owner.detailDialog.isLocalTimeSelected();
                                        double tradeVWAP = Double.NaN;
                                        int tradeVolume = 0;
    		                                // Converts about 5 pixels into slots. Example: 600
    		                                // slots over 300 pixels gives a radius of 10.
    		                                int searchRadius = (int)Math.round(5D * this.owner.book.timeSlots / bookWidth);
	    		                            // Searches outward, checking the earlier slot first at
	    		                            // each distance. It stops at the first slot with
	    		                            // trades, and uses that slot's VWAP only if it lies
	    		                            // within one level of the hovered level.
	    		                            for(int i = 0; i <= searchRadius; ++i)
											{
												if(slot - i >= 0 && this.owner.book.volumeCounts[slot - i] != 0)
												{
													if(Math.abs(this.owner.book.vwap[slot - i] - level) < 1D)
													{
														tradeVolume = this.owner.book.volumeCounts[slot - i];
														tradeVWAP = this.owner.book.vwap[slot - i];
													}
													break;
												}
												else if(slot + i <= this.owner.book.currentSlot && this.owner.book.volumeCounts[slot + i] != 0)
												{
													if(Math.abs(this.owner.book.vwap[slot + i] - level) < 1D)
													{
														tradeVolume = this.owner.book.volumeCounts[slot + i];
														tradeVWAP = this.owner.book.vwap[slot + i];
													}
													break;
												}
											}
	                                		// Rounds the VWAP to a tenth of a level, for example
	                                		// 401.237 to 401.2. When no trade matched, tradeVWAP
	                                		// stays NaN, so the selection's vwap is NaN.
	                                		if(tradeVolume != 0) { tradeVWAP = 0.1D * Math.round(tradeVWAP * 10D); }
	                                		selection.vwap = this.owner.book.tickSize * tradeVWAP;
	                                		selection.volume = tradeVolume;
                                }
                        }
	                this.owner.timeAxisPanel.setSelection(selection);
    		}
    		catch(Throwable t) { Log.error("", t); }
        }
}
