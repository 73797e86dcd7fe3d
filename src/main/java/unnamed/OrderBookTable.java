/*
 * Draws an order-book heat map as a JTable with one row per price level and four columns: a
 * volume-over-time image, the current volume as text, a volume bar with queue markers for the
 * user's own orders, and a split tally. A time window is turned into a `book` by
 * `dataFactory.createBookmap` in `loadWindow`. Zooming, scrolling, resizing and drag-mode changes
 * all end there, through `applyViewWindow` or directly. `updateFrame` moves the book to the
 * engine's current time, updates the bar and tally scales in `refreshRenderState`, and repaints
 * only the changed area. `paintComponent` first lets the cells render through `prepareRenderer`,
 * then draws bid/ask lines, trade dots, orders, the time ruler, price labels and markers on top.
 * `createDialogs` must run before any painting, because rendering reads `detailDialog`.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.Timer;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Registers itself on the output panel as a ComponentListener, so that resizing the panel re-lays
 * out rows and columns through `relayout`.
 */
public final class OrderBookTable extends JTable implements CompositeListener, Repaintable, ComponentListener {
	
	/**
	 * Used for the preferred size, the first column widths and the first call to `updateLayout` in
	 * the constructor.
	 */
	final private static int DEFAULT_WIDTH = 900;
	final private static int DEFAULT_HEIGHT = 600;
	
	public final int tableIndex;
	/**
	 * Placed below the table in the output panel and built from the engine's live and real-trading
	 * flags.
	 */
	final StatusBar timeAxisPanel;
	public ViewConfigDialog detailDialog;
	public TradingEngine engine;
	public DepthTracker book;
	/**
	 * When set, `onRecenter` is called on it at the end of every completed `loadWindow`.
	 */
	public Refreshable refreshListener = null;
	ContrastDialog popup = null;

	/**
	 * While true, `loadWindow` returns early unless the reload is forced or the book is price-out.
	 * `zoomAround` and `setDragMode` clear it.
	 */
	public boolean scrollPending = false;
	/**
	 * Set to true at the start of every reload and exposed through `isLoading`.
	 */
	boolean loading = false;
	boolean columnResizing = false;
	public boolean live = false;
	public boolean dragMode = false;
	/**
	 * Lets `updateFrame` repaint exactly once when drag mode is paused on a time-out. It is
	 * cleared whenever drag mode is switched off.
	 */
	private boolean hintShown = false;
	/**
	 * Re-entry guard. `loadWindow` calls `relayout`, which can reach `fitWholeBook`,
	 * `alignWindow`, `setViewWindow` and `applyViewWindow`. `applyViewWindow` skips its
	 * `loadWindow` call while this flag is true, so a reload cannot start a nested reload.
	 */
	private boolean redrawing = false;
    
	private String bookName;
	private java.awt.Window detachedWindow = null;
	/**
	 * Lower bound for the row height computed in `updateLayout`, so that many price levels on a
	 * short panel still get 1 px rows.
	 */
	private int minRowHeight = 1;
	/**
	 * Rows at least this many pixels tall get a 1 px row margin. Shorter rows get none, so the
	 * heat map stays continuous.
	 */
	private int rowMarginThreshold = 12;
	/**
	 * Read only by the constructor, as the span of the first window.
	 */
	private long windowMillis = 90000; // 1 min 30 sec
	
	/**
	 * Bounds of the last loaded window. Starting at -1 makes the first unforced `loadWindow` see a
	 * change and load.
	 */
	private long windowStart = -1;
	private long windowEnd = -1;
	/**
	 * Daemon `java.util.Timer`. Each reload cancels the previous one and schedules a fresh
	 * `ResetTimerTask` 500 ms later.
	 */
	private Timer reloadTimer = null;
	
	/**
	 * Scale for the column 2 volume bars. `refreshRenderState` adjusts it with hysteresis, so
	 * small swings in the book do not rescale every frame.
	 */
	private int maxVolume = 10;
	/**
	 * Scale for the column 3 tally cells. `refreshRenderState` adjusts it with the same kind of
	 * hysteresis as `maxVolume`.
	 */
	private int depthScale = 10;
	/**
	 * Raw list of `Order` objects, swapped in by `dataChanged`. `prepareRenderer` and `drawOrders`
	 * walk it from `firstOrderIndex`.
	 */
	private ArrayList orders = new ArrayList();
	/**
	 * Number of leading orders that are disabled and ended before the window start. It is
	 * recomputed only in `loadWindow`, so a list swapped in by `dataChanged` keeps the old skip
	 * count until the next reload.
	 */
	private int firstOrderIndex = 0;
	/**
	 * A 70 ms Swing timer that is created stopped. `start` and `stop` control it, and `refresh`
	 * repaints only while it is stopped.
	 */
	private javax.swing.Timer animationTimer;
	private AccumulationMenu accumulationMenu;
	/**
	 * The current drag or click handler. `setDragMode` removes it from all three listener lists
	 * before installing its replacement.
	 */
	private MouseAdapter mouseHandler;

	private BookmapBuilder dataFactory;
	/**
	 * State shared between painting and `updateFrame`: the bar x, the label bounds and the
	 * last-trade box recorded while drawing, plus the scale-change flags set in
	 * `refreshRenderState`.
	 */
	private RenderState renderState = new RenderState();
	/**
	 * Maps a row index to a Boolean. A missing entry or true makes the column 0 cell redraw from
	 * slot 0; false lets it continue from its `lastSlot`.
	 */
	private HashMap dirtyRows = new HashMap();
	/**
	 * Holds column 0, 2 and 3 widths as fractions of the table width and column 1 as pixels.
	 * `saveColumnRatios` fills it and `applyColumnWidths` applies it.
	 */
	private ChartSettings columnRatios = new ChartSettings();
	/**
	 * Lookup table from a volume count to a pixel byte for the heat map cells. Volumes past its
	 * end use the last entry.
	 */
	private byte[] volumeData;
	private OrderIcons markerImages = new OrderIcons();
	
    /**
     * The order of the steps matters. The first window must exist before columns are sized,
     * listeners are pruned before the drag/click handler is installed, and `updateLayout` needs
     * both the book and the columns.
     */
    public OrderBookTable(TradingEngine engine, int tableIndex, JPanel outputPanel, 
    	BookmapBuilder dataFactory, String bookName) {
    	
        this.engine = engine;
        this.dataFactory = dataFactory;
        this.tableIndex = tableIndex;
        this.bookName = bookName;
        
        setGridColor(Palette.slate);
        
        new Initializer();
        // Created here, but it starts only when `start` is called.
        animationTimer = new javax.swing.Timer(70, new ActionHandler(this));
        
        setDoubleBuffered(true);
        
        accumulationMenu = new AccumulationMenu(this);
        addMouseListener(accumulationMenu);

        getTableHeader().setReorderingAllowed(false);

        setPreferredSize(new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT));

        setAutoResizeMode(AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        
        // Must run before applyColumnWidths. This first load calls setModel while columns are
        // still auto-created, and columns 0 to 3 only exist after that. It also needs
        // accumulationMenu, which is created above, because refreshRenderState reads its mode.
        alignWindow(DEFAULT_WIDTH, windowMillis);
        applyColumnWidths(DEFAULT_WIDTH);
        
    	// The header is added to the panel separately because the table is not wrapped in a
    	// JScrollPane.
    	outputPanel.setLayout(new BorderLayout());
        outputPanel.add(getTableHeader(), BorderLayout.NORTH);
        outputPanel.add(this, BorderLayout.CENTER);
        
        timeAxisPanel = new StatusBar(
        	engine.isLiveTrading(), engine.isRealTrading());
        outputPanel.add(timeAxisPanel, BorderLayout.SOUTH);
        
        // Resizing the panel reaches `componentResized`, which runs `relayout` with the table's
        // own size.
        outputPanel.addComponentListener(this);
        
        // From here on, the `setModel` calls in `loadWindow` keep the existing four columns and
        // their widths instead of rebuilding them.
        setAutoCreateColumnsFromModel(false);

        // Has to run before `setDragMode`. If the order were reversed, the newly installed
        // handler's motion and wheel registrations would be stripped as well.
        removeOtherMouseListeners();
        setDragMode(false);
        
        setFocusable(false);				
        setCellSelectionEnabled(false);
        setRowSelectionAllowed(false);
        setColumnSelectionAllowed(false);
        
        enableInputMethods(false);

    	// Sets the row height from 600 px divided by the row count, and may refit the window if
    	// the slot count does not suit the column width.
    	updateLayout(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        
        getTableHeader().addMouseListener(new MouseReleaseHandler(this));
        getColumnModel().addColumnModelListener(new ColumnChangeHandler(this));
        addMouseListener(new MouseExitHandler(this));
        addMouseMotionListener(new MouseHoverHandler(this));
    }
    
    /**
     * Column 0 is held to at least 250 px. For example, a width of 900 with a ratio of 0.2 gives
     * 180, which is raised to 250. Columns 2 and 3 scale with the total width, while column 1
     * keeps a fixed pixel width.
     */
    private void applyColumnWidths(int totalWidth) {

        getColumnModel().getColumn(0).setMinWidth(250);
        
    	int columnWidth = Math.max(250, (int) (totalWidth * columnRatios.ratio));
        getColumnModel().getColumn(0).setPreferredWidth(columnWidth);
        getColumnModel().getColumn(1).setPreferredWidth(columnRatios.barWidth);
        getColumnModel().getColumn(2).setPreferredWidth((int) (totalWidth * columnRatios.minRatio));
        getColumnModel().getColumn(3).setPreferredWidth((int) (totalWidth * columnRatios.maxRatio));
    }

    /**
     * Only rows of the current model are marked. Every column 0 cell then repaints its whole
     * history on the next render.
     */
    private void clearRowCache() {
    	
        for (int i = 0; i < getRowCount(); i++) {
            dirtyRows.put(i, true);
        }
    }
    
    /**
     * Called once from the constructor to strip the listeners already installed, so that mouse
     * input reaches only this table's own handlers.
     */
    private void removeOtherMouseListeners() {
    	
        MouseListener[] mListeners = getMouseListeners();
        MouseMotionListener[] mmListeners = getMouseMotionListeners();
        MouseWheelListener[] mwListeners = getMouseWheelListeners();
        
        // The loop stops one short of the end, so the last mouse listener in the array survives;
        // with accumulationMenu added last above, that is the one kept. All motion and wheel
        // listeners are dropped, including JTable's own.
        for (int i = 0; i < mListeners.length - 1; i++) {
        	removeMouseListener(mListeners[i]);
        }

        for (int i = 0; i < mmListeners.length; i++) {
            removeMouseMotionListener(mmListeners[i]);
        }	    

        for (int i = 0; i < mwListeners.length; i++) {
        	removeMouseWheelListener(mwListeners[i]);
        }
    }
    
    /**
     * The inverse of `applyColumnWidths`. It divides by the table width, so it expects a laid-out
     * table with a width above zero.
     */
    public final void saveColumnRatios() {
    	
        int totalWidth = getWidth();
        columnRatios.ratio = getColumnModel().getColumn(0).getWidth() / (double) totalWidth;
        columnRatios.barWidth = getColumnModel().getColumn(1).getWidth();
        columnRatios.minRatio = getColumnModel().getColumn(2).getWidth() / (double) totalWidth;
        columnRatios.maxRatio = getColumnModel().getColumn(3).getWidth() / (double) totalWidth;
    }
    
    /**
     * Forces a reload of the current span, with the same start, end and slot width.
     */
    public final void resetView() {

        loadWindow(this.book.timestamps[0], this.book.getEndTime(), this.book.slotWidth, true);
    }
    
    /**
     * Only acts in drag mode. A negative rotation zooms in by 1/1.2 and any other value zooms out
     * by 1.2. The anchor is the time under x: with a window of 0–60000 on 600 px, x = 300 anchors
     * at 30000, capped at the current time.
     */
    public final void zoomAt(int x, int wheelRotation) {
    	
        if (dragMode) {
            double factor = wheelRotation < 0 ? 0.8333333333333334 : 1.2;
            long start = book.timestamps[0];
            long end = book.getEndTime();
            long current = book.getCurrentTime();
            zoomAround(factor, Math.min(current, start + Math.round((double) x / getBookColumnWidth() * (end - start))));
        }
    }
    
    @Override
    public final void zoomIn() {
    	
        // A factor below 1 narrows the span, here to two thirds.
        zoom(0.6666666666666666);
    }
    
    @Override
    public final void zoomOut() {
    	
        zoom(1.5);
    }
    
    /**
     * Anchors at the timestamp of the current slot, so the current time stays fixed on screen
     * while the span changes.
     */
    private void zoom(double factor) {
    	
        double fraction = (double) book.currentSlot / book.timeSlots;
        long anchor = book.timestamps[book.currentSlot];
        // Near the right end in drag mode, zoom anchors on the middle slot instead, so the
        // current time is not pushed off screen.
        if (fraction > 0.9 && dragMode) {
            anchor = book.timestamps[book.timeSlots / 2];
        }
        zoomAround(factor, anchor);
    }
    
    /**
     * Turns a zoom factor into a new window around the anchor time, after clamping the resulting
     * milliseconds-per-pixel.
     */
    private void zoomAround(double factor, long anchor) {
    	
        scrollPending = false;
        
        long start = book.timestamps[0];
        long end = book.getEndTime();
        long span = end - start;
        
        // milliseconds per pixel after zooming
        double slotMillis = factor * span / getBookColumnWidth();
        if (factor < 1.0) {
            // Clamped to 7 ms per pixel in drag mode and 14 otherwise. Factor is recomputed to
            // match: a 60000 ms span on 600 px at factor 0.066 would give 6.6 ms, so it becomes 7
            // ms, factor 0.07.
            double minSlotMillis = dragMode ? 7.0 : 14.0;
            if (slotMillis < minSlotMillis) {
                slotMillis = minSlotMillis;
                factor = minSlotMillis * getBookColumnWidth() / span;
            }
        } else if (slotMillis > 5400.0) {
            slotMillis = 5400.0;
            factor = 5400.0 * getBookColumnWidth() / span;
        }
        
        // A factor within 0.1 % of 1 would not change the view, so it is ignored.
        if (0.999 < factor && factor < 1.001) {
            return;
        }
        // Changes smaller than 10 slots are ignored. With 100 ms slots, a 60000 ms span zoomed by
        // 1.01 changes by 600 ms, which is under 1000 ms, so nothing happens.
        if (Math.abs(factor * span - span) < 10L * book.slotWidth) {
            return;
        }
        
        long current = book.getCurrentTime();
        // The anchor may not lie in the future, so zooming never centres on time that has no data.
        if (anchor > current) {
            anchor = current;
        }
        
        // Distances from the anchor are scaled. For example, a window of 0–60000 anchored at 40000
        // with factor 0.5 becomes 20000–50000.
        long newStart = anchor - Math.round(factor * (anchor - start));
        long newEnd = anchor + Math.round(factor * (end - anchor));
        
        // When the current time lies in the left 60 % of the window, the left edge stays fixed and
        // only the right edge moves.
        if (current - start < 0.6 * span) {
            newStart = start;
            newEnd = start + Math.round(factor * span);
        }
        setViewWindow(getBookColumnWidth(), newStart, newEnd);
    }
    
    public final boolean isLoading() {
    	
    	return loading;
    }

    /**
     * Only the reference is replaced. `firstOrderIndex` keeps its value until the next reload.
     */
    @Override
    public final void dataChanged(ArrayList orders) {
    	
    	this.orders = orders;
    }
    
    /**
     * Repaints only while the animation timer is stopped.
     */
    @Override
    public final void refresh() {
        
    	if (!animationTimer.isRunning()) {
            repaint();
        }
    }
    
    /**
     * The model's cell values are the renderer components themselves. Each column casts its cell
     * to its panel type and fills it from `book` at `currentSlot` before the table paints it.
     */
    @Override
    public final Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
    	
    	Component component = (Component) dataModel.getValueAt(row, column);
    	
        switch (column) {
            case 0: {
                ImagePanel volumeCell = (ImagePanel) component;
                Boolean dirty = (Boolean)dirtyRows.get(row);
                PriceGrid bookView = book;
                byte[] volumeData = this.volumeData;
                boolean fullRedraw;
                if (dirty == null) {
                    fullRedraw = true;
                } else {
                    fullRedraw = dirty.booleanValue();
                }
                // A pixel buffer whose length no longer matches the slot count, such as after a
                // reload with a new slot width, is reallocated and forces a full redraw.
                if (volumeCell.pixels == null || volumeCell.pixels.length != bookView.timeSlots) {
                    volumeCell.pixels = new byte[bookView.timeSlots];
                    fullRedraw = true;
                }
                // An incremental render restarts at the slot drawn last, so each frame converts
                // only the new slots.
                int i0 = fullRedraw ? 0 : volumeCell.lastSlot;
                if (volumeData != null) {
                    int limit = volumeData.length - 1;
                    for (int i = i0; i <= bookView.currentSlot; i++) {
                        // The row's volume per slot is mapped through `volumeData`, clamped to the
                        // last entry. With a 256-entry table, a volume of 300 uses index 255.
                        volumeCell.pixels[i] = volumeData[Math.min(bookView.volumeGrid[i][row], limit)];
                    }
                    int last = bookView.currentSlot;
                    // Slots right of the current one take the current colour, so the row runs to
                    // the right edge. They are refilled only on a full redraw or when that colour
                    // differs from the tail.
                    if (fullRedraw || volumeCell.pixels[bookView.currentSlot] != volumeCell.pixels[volumeCell.pixels.length - 1]) {
                        Arrays.fill(volumeCell.pixels, bookView.currentSlot, volumeCell.pixels.length, volumeCell.pixels[bookView.currentSlot]);
                        last = volumeCell.pixels.length - 1;
                    }
                    // Repaints only the range from `i0` to `last` into the cell image.
                    ImagePanel.paintSlots(volumeCell.image, volumeCell.pixels, i0, last);
                    volumeCell.lastSlot = bookView.currentSlot;
                }
                // The row is now up to date, so the next frame can render incrementally.
                dirtyRows.put(row, false);
                break;
            }
            case 1: {
                TextPanel textCell = (TextPanel) component;
                textCell.text = String.valueOf(book.volumeGrid[book.currentSlot][row]);
                break;
            }
            case 2: {
            	TickedBar bar = (TickedBar) component;
                // Rows grow downwards as prices fall (the level is `centerIndex` minus the row).
                // Rows priced below the current ask are blue, and rows at or above it are green.
                bar.fillColor = (row > book.centerIndex - book.askLevels[book.currentSlot]) ? Palette.blue : Palette.green;

                int quantity = book.volumeGrid[book.currentSlot][row];
                // The scale is never below 5, so tiny books do not fill whole bars. For example, a
                // quantity of 30 with a `maxVolume` of 60 gives a fraction of 0.5.
                double scale = Math.max(5.0, maxVolume);
                bar.fraction = Math.min(1.0, quantity / scale);
                
                if (ChartStrokes.showGrid) {
	                int volume = book.trendTally.counts[row];
	                // The cursor is shown only when the tally exceeds 40 % of this row's quantity
	                // and 15 % of `maxVolume`. Otherwise NaN hides it.
	                boolean enabled = volume > 0.4 * quantity && volume > 0.15 * maxVolume;
	                bar.cursorFraction = enabled ? volume 
	                	/ (double) maxVolume : Double.NaN;
                }
	            
	            if (detailDialog.isOrdersQueueSelected()) {
	            	
	            	try {
	                // Converts the row back to a price level so that it can be compared with the
	                // level of each order's price.
	                final int priceIndex = book.centerIndex - row;
	                
		            for (int i = firstOrderIndex, size = orders.size(); i < size; i++) {
		            	
		                final Order order = (Order) orders.get(i);
		                
		                int orderIndex = dataFactory.toLevel(order.price);
		                
		    			// Only enabled orders at this level with a known queue position
		    			// (`queueAhead` >= 0) get a marker. A buy must lie below the current ask
		    			// and a sell above the current bid.
		    			if (orderIndex == priceIndex && order.enabled && order.queueAhead >= 0) {
		
		    				final boolean inRange = order.buy ? 
		    					orderIndex < book.askLevels[book.currentSlot] : 
		                		orderIndex > book.bidLevels[book.currentSlot];
		    				
		    				if (inRange) {
			       				// Writes back into the order, so the queue position cannot exceed
			       				// the volume now shown at its level.
			       				order.queueAhead = Math.min(order.queueAhead, quantity);
			    				
			                    // Example: with a queue of 20, a quantity of 50 and an order of 5,
			                    // this gives min(20, 45) = 20. Outside debug mode it becomes 15,
			                    // and the marker then spans 5/scale starting at 15/scale.
			                    int start = Math.max(0, Math.min(order.queueAhead, quantity - order.quantity));
			
			                    if (!AppConfig.debugMode) start = Math.max(0, start - order.quantity);
			                    
			                    final double first = start / scale;
			                    final double second = Math.min(quantity, order.quantity) / scale;

			                    final DoublePair segment = new DoublePair(first, second);
			                    bar.markers.add(segment);	    				
		    				}
		    			}
		            }
	            
	            	} catch(final Throwable error) {
	                    Log.warn("queue setting error", error);
	                }
	            }
            	break;
            }
            case 3: {
                final TallyCell tallyCell = (TallyCell) component;
                final DualTally series = currentDualTally();
                  
                // Example: counts 40, recent 10 and `depthScale` 80 give a left fraction of 0.125
                // and a right fraction of 0.375. When the ratio is above 1, the fractions keep
                // their previous values.
                double ratio = series.counts[row] / (double) Math.max(1, depthScale); 
                if (ratio <= 1) {
                	tallyCell.leftFraction = series.recent[row] / (double) Math.max(1, depthScale);
	                tallyCell.rightFraction = ratio - tallyCell.leftFraction;
                }
                
                // The recent part is treated as the bid side, and the rest of the count as the ask
                // side.
                int bidValue = series.recent[row];
                int askValue = series.counts[row] - bidValue;
                
                // A change is flagged only when a nonzero previous value differs, so the first
                // fill of an empty cell never flags.
                tallyCell.bidChanged = tallyCell.bidValue != 0 && tallyCell.bidValue != bidValue;
                tallyCell.askChanged = tallyCell.askValue != 0 && tallyCell.askValue != askValue;
                
                tallyCell.bidValue = bidValue;
                tallyCell.askValue = askValue;
                
	            tallyCell.mirrored = detailDialog.isSplitVolumesSelected();
	            
		    	break;
            }
            default:
                break;
        }
        return component;
    }
    
    /**
     * Picks the tally that column 3 and `depthScale` follow, according to the menu's current mode.
     */
    private DualTally currentDualTally() {
    	
		DualTally series;
		
		switch (accumulationMenu.getMode()) {
			case OrderBookTable.VOLUME_TALLY: {
				series = book.tradeVolumeTally;
				break;
			}
			case OrderBookTable.TRADES_TALLY: {
				series = book.tradeCountTally;
				break;
			}
			case OrderBookTable.QUOTES_TALLY: {
				series = book.quoteTally;
				break;
			}
			default: {
				series = book.tradeVolumeTally;		
			}
		}
		return series;
	}
   
    /**
     * The row height is the height divided by the row count, rounded up: 600 px over 150 rows
     * gives 4 px. The window is refit only when the slot width is above 1 and there are fewer
     * slots than column pixels, or more than `minLevels` × 3 slots per pixel.
     */
    private void updateLayout(int width, int height) {
    	
        clearRowCache();
    	
        applyColumnWidths(width);

        int rowHeight = Math.max(minRowHeight, (int) (Math.ceil(height / (double) getRowCount())));

    	setRowHeight(rowHeight);
        setRowMargin((rowHeight >= rowMarginThreshold) ? 1 : 0);
        
        int totalWidth = getBookColumnWidth();
        
        if (book.timeSlots < totalWidth 
        || book.timeSlots > totalWidth * DepthTracker.minLevels * 3) {
        	
        	if (book.slotWidth > 1) {
        		fitWholeBook();
        	}
        }
    }
    
    /**
     * Uses the table's current size, which is what `loadWindow` and resize events need.
     */
    private void relayout() {
    	
    	updateLayout(getWidth(), getHeight());
    }
    
    /**
     * Uses the window stored by `createDialogs`, which is the detail dialog.
     */
    @Override
    public final void configure() {
    	
        detachedWindow.setLocationRelativeTo(this);
        detachedWindow.setVisible(true);
        detachedWindow.toFront();
    }
    
    @Override
    public final void synchronizeCharts() {
    	
        // In live mode the engine's selections are cleared. Otherwise the engine selects this book
        // over the visible time range.
        if (live) {
            engine.clearSelections();
        } else {
		   engine.selectInstrument(bookName, 
           this.book.timestamps[0], this.book.getEndTime());
		}
    }
    
    @Override
    public final void contrast() {
    	
    	// The contrast dialog opens 10 px right of and 70 px below the top-left corner of the
    	// window containing the table.
    	Point point = SwingUtilities.getWindowAncestor(this).getLocationOnScreen();
    	
        popup.setLocation(point.x + 10, point.y + 70);
        popup.setVisible(true);
        popup.toFront();
    }
    
    @Override
    public final void cancelOrders() {

    	engine.cancelOrders(bookName);
    }
    
    @Override
    public final void closePositions() {

        engine.closePositions(bookName);
    }
   
    @Override
    public final void moveSelection(boolean down, boolean shiftPressed) {
    	
        // Scrolls by one pixel, or ten with shift held. The direction comes from `scrollByPixels`.
        int offset = down ? 1 : -1;
        if (shiftPressed) offset *= 10;
        scrollByPixels(offset);
    }
    
    @Override
    public final boolean isChartTrading() {
     
    	return detailDialog.isOneClickEnabled();
    }
    
    @Override
    public final void onTradeConfigured() {
    	
        detailDialog.toFront();
        detailDialog.setVisible(true);
    }

    /**
     * Must be called after the table is inside a JFrame, because the window ancestor is cast to
     * one. It creates `detailDialog`, which cell rendering and painting read.
     */
    public final void createDialogs() {

    	JFrame frame = ((JFrame)SwingUtilities.getWindowAncestor(this));
    	
    	detailDialog = new ViewConfigDialog(frame, this);
        detailDialog.setTitle(bookName);
        detachedWindow = detailDialog;
        
        popup = new ContrastDialog(frame, true, this);
		frame.addWindowListener(new WindowCloseHandler(this)); 
    }
    
    @Override
	public final void refreshView() {

		repaint();
	}
    
    @Override
	public final void onColorsChanged() {

		repaint();
	}
    
    @Override
    public final String getBookName() {
    	
        return bookName;
    }
    
    @Override
    public final void setRange(long start, long end) {

    	// Always forces a reload, with the slot width derived from the span and the column width.
    	applyViewWindow(getBookColumnWidth(), start, end, true);
    }
   
    @Override
    public final void start() {

    	// Resets the delay to 70 ms before starting, in case it was changed.
    	animationTimer.setDelay(70);
    	animationTimer.start();
    }
    
    @Override
	public final void stop() {

    	animationTimer.stop();
    }
    
    /**
     * The span stays the same and only the start moves. On a 600 px column with a 60000 ms span,
     * `dx` = 10 becomes -1000 ms. The start is clamped into the data range and the result is
     * converted back to pixels (here 10). A zero return means nothing was reloaded.
     */
    public final int scrollByPixels(int dx) {

    	long dataDelta = pixelsToTime(dx);
        // The time worth one pixel. When that rounds to 0, a 1 ms step opposite to `dx`'s sign is
        // used, so a nonzero `dx` always moves by at least one step.
        long step = pixelsToTime((int) Math.signum(dx));
        if (step == 0) step = -(int) Math.signum(dx);

        if (Math.abs(dataDelta) < Math.abs(step) && dx != 0) dataDelta = step;

        long rawStart = this.book.timestamps[0] + dataDelta;
        long start = Math.max(rawStart, dataFactory.getStartTime());
        long newStart = Math.min(start, dataFactory.getEndTime());

        long appliedDelta = newStart - this.book.timestamps[0];
        int deltaPx = -(int) Math.round((double) appliedDelta * getBookColumnWidth() / this.book.getSpan());
        if (deltaPx != 0) {
	        loadWindow(newStart, newStart + this.book.getSpan(), 
	        	this.book.slotWidth, true); 
        }
        return deltaPx;
    }
    
    /**
     * The sign is inverted: a positive pixel count yields a negative time offset. With a 60000 ms
     * span on 600 px, 10 px gives -1000 ms.
     */
    private long pixelsToTime(int pixels) {
    	
        return -Math.round(book.getSpan() * (
        	pixels / (double) getBookColumnWidth()));
    }

    /**
     * The book column's width is the pixel width of the time axis throughout: zoom, scroll, slot
     * width and drawing.
     */
    public final int getBookColumnWidth() {
    	
        return getColumnModel().getColumn(0).getWidth();
    }
    
    private int getVolumeColumnWidth() {
    	
        return getColumnModel().getColumn(1).getWidth();
    }

    private int getVolumeBarColumnWidth() {
    	
        return getColumnModel().getColumn(2).getWidth();
    }
    
    private int getTallyColumnWidth() {
    	
        return getColumnModel().getColumn(3).getWidth();
    }

    /**
     * Realigns the window around the current time, keeping the current span.
     */
    private void fitWholeBook() {

    	alignWindow(getBookColumnWidth(), book.getSpan());
    }

    private void alignWindow(int width, long span) {
    	
    	// The current time is placed at 60 % of the window. With a 90000 ms span the start is now
    	// minus 54000, but never before the start of the data.
    	long start = currentTime() - (long) (0.6 * span);
    	start = Math.max(dataFactory.getStartTime(), start);
    	long end = start + span;
    	
        setViewWindow(width, start, end);
    }
    
    private void setViewWindow(int width, long start, long end) {

    	applyViewWindow(width, start, end, false);
    }
    
    private void applyViewWindow(int width, long startFrom, long endTo, boolean forceReload) {
    
    	// The slot width is the span divided by the pixel width and by `minLevels`, rounded and
    	// never below 1. For example, a 90000 ms span on 900 px gives 100 / `minLevels`.
    	long slotWidth = Math.max(1L, Math.round((double) (endTo - startFrom) / width / DepthTracker.minLevels));

        if (!redrawing) {
        	loadWindow(startFrom, endTo, slotWidth, forceReload);
        }
    }
    
    /**
     * Builds a new book for the window and resets all per-book rendering state. Unless the reload
     * is forced, a timed-out book, a price-out book or new bounds are needed for it to run.
     */
    private void loadWindow(long startFrom, long endTo, long slotWidth, boolean forceReload) {

    	final boolean priceOut = book != null && book.isPriceOut();
    	// A timed-out book always reloads below.
    	final boolean timeOut = book != null && book.isTimeOut();
    	
        // Live updates go to the engine even when the reload below is skipped.
        if (live) {	
			engine.propagateUpdate(bookName, startFrom, endTo);
        }
        
        if (scrollPending && !forceReload && !priceOut) return;

        if (forceReload || priceOut || timeOut 
         || windowStart != startFrom || windowEnd != endTo) {
        
        	windowStart = startFrom;
        	windowEnd = endTo; 
        } else return;

        // Any pending reset from an earlier reload is cancelled, so only the newest one fires.
        if (reloadTimer != null) {
            reloadTimer.cancel();
        }
      
        loading = true;
        
        long currentTime = currentTime();
        
        this.book = dataFactory.createBookmap(startFrom, endTo, slotWidth, currentTime);
        
        firstOrderIndex = 0;
        if (orders != null) {
	        // Counts leading orders that are disabled and whose last event is before the new
	        // window start. The scan stops at the first order that fails this test.
	        for (int i = 0, size = orders.size(); i < size; i++) {
	        	
	        	final Order order = (Order) orders.get(i);
	        	
	        	if (order.enabled || order.getLastTimestamp() >= book.timestamps[0]) {
	        		break;
	        	} else firstOrderIndex++;
	        }
        }

        // Has to come before `refreshRenderState`, which reads the menu's mode through
        // `currentDualTally`.
        accumulationMenu.loadSelection();
        
        // Book errors come back through `onError` and are reported to the engine under this book's
        // name.
        book.setErrorHandler(this);
        refreshRenderState();

        // The model is replaced on every reload. Because columns are no longer auto-created, the
        // column widths survive.
        CellTableModel model = new CellTableModel(book.priceLevels, book.timeSlots);
        setModel(model);

        accumulationMenu.getMode();        
        
        JTableHeader header = getTableHeader();
        
        Dimension preferredSize = header.getPreferredSize();
        // Keeps the header at a fixed 17 px height while preserving its width.
        header.setPreferredSize(new Dimension(preferredSize.width, 17));
        
        header.getColumnModel().getColumn(0).setHeaderValue("book map");
        header.getColumnModel().getColumn(1).setHeaderValue("");
        header.getColumnModel().getColumn(2).setHeaderValue("");
        header.getColumnModel().getColumn(3).setHeaderValue("");
        
        // The new model means every cell must be drawn from scratch.
        clearRowCache();
        
        // `relayout` can reach `applyViewWindow`, which skips loading while `redrawing` is set.
        // The flag is then cleared in every case.
        if (!redrawing) {
	        redrawing = true;
	        relayout();
        }
        redrawing = false;
        
        repaint();

        if (refreshListener != null) {
        	refreshListener.onRecenter();
        }
        
        // A daemon timer, so it does not keep the JVM alive. `ResetTimerTask` runs 500 ms after
        // this load.
        reloadTimer = new Timer(true);
        reloadTimer.schedule(new ResetTimerTask(this), 500);
    }
    
    /**
     * Converts the current slot to a pixel: 1200 slots on 600 px with slot 900 gives x = 450.
     */
    public final int getCurrentBarX() {
    	
        double scale = getBookColumnWidth() / (double) book.timeSlots;
        return (int) (book.currentSlot * scale);
    }
    
    private long currentTime() {

    	return engine.getTimestamp();
    }
    
    @Override
    public final void setDragMode(boolean on) {
    	
    	// A mode change cancels any pending scroll, so the reloads below are not skipped.
    	scrollPending = false;
    	
    	dragMode = on;
    	
        if (live) engine.syncSelection(on);
      
        // The previous handler is detached from all three listener lists before a new one is
        // created, so two handlers never run at once.
        if (mouseHandler != null) {
        	removeMouseListener(mouseHandler);
        	removeMouseMotionListener(mouseHandler);
        	removeMouseWheelListener(mouseHandler);
        }
               
        if (on) {
            mouseHandler = new DragCursorListener(this);
        } else {
        	hintShown = false;
        	setCursor(Cursor.getDefaultCursor());
            mouseHandler = new OrderClickListener(this);
            
    		double delta = 
    		book.getCurrentTime() - book.timestamps[0]; 
    		
    		double fraction = delta / book.getSpan();
    		
            // When leaving drag mode, the window is refit if the current time lies outside 60–90 %
            // of the span, so live tracking resumes with now at 60 %.
            if (fraction > 0.9 || fraction < 0.6) {
                fitWholeBook();
            }
        }
            
        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);
        addMouseWheelListener(mouseHandler);
    }
    
    public final void setVolumeData(byte[] volumeData) {
    	
    	// The input array is copied, and the full row redraw below applies the new colours at
    	// once.
    	byte[] volumeDataCopy = new byte[volumeData.length];
        System.arraycopy(volumeData, 0, volumeDataCopy, 0, volumeData.length);
        
        this.volumeData = volumeDataCopy;
        
        clearRowCache();
        
        if (isVisible()) {
            repaint();
        }
    }
    
    /**
     * Advances the book to the engine time, refits the window when needed, updates the scales and
     * asks for the smallest repaint that covers what changed.
     */
    public final void updateFrame() {
    	
        long currentTime = currentTime();
        
        book.advanceTo(currentTime);
        
        double fraction = book.currentSlot / (double) book.timeSlots;
        // Refit when past 90 % of the slots and not in drag mode. Below that, refit when the book
        // is invalid and either not in drag mode or price-out.
        if (fraction >= 0.9 ? !dragMode : !book.isValid() && (!dragMode || book.isPriceOut())) {
            fitWholeBook();
        }

        int currentX = getCurrentBarX();
        // Compares with the bar x recorded by the last `drawGridLabels`, so any movement of the
        // bar forces a wider repaint.
        boolean barMoved = (renderState.currentBarX != currentX);

        // The price range that changed since the last frame, or null when nothing changed.
        PriceRange pending = book.drainPending();
        refreshRenderState();
        
        boolean redrawNeeded = barMoved || renderState.volumeScaleChanged 
        	|| renderState.depthScaleChanged || pending != null;
        
        if (redrawNeeded) {
        	
            // In drag mode with a timed-out book, redrawing stops. The branch below paints one
            // last time first.
            redrawNeeded = !(dragMode && book.state == TrackerStatus.TIME_OUT);
        	
        	// paused on a time-out: repaint once more, then stop redrawing
        	if (!redrawNeeded && !hintShown) {
        		hintShown = true;
        		repaint();
        		return;
    		}
        }

        if (redrawNeeded) {
        		
            // The main region runs from the left edge of the price labels to the right edge of the
            // table.
            int repaintX = renderState.labelBounds.x;
            int repaintWidth = getWidth() - repaintX;
                
            // When both scales changed, columns 2 and 3 repaint fully and the main region is cut
            // back to end at column 1's right edge.
            if (renderState.volumeScaleChanged && renderState.depthScaleChanged) {

               	repaint(
               	getBookColumnWidth() + getVolumeColumnWidth(), 0, 
                getVolumeBarColumnWidth() + getTallyColumnWidth(), getHeight());
                	
                repaintWidth = getBookColumnWidth() 
                   	+ getVolumeColumnWidth() - repaintX;
                    
                renderState.volumeScaleChanged = false;
                renderState.depthScaleChanged = false;
                    
            } else {
               	// When only the volume scale changed, column 2 repaints fully and the main region
               	// still reaches the right edge.
               	if (renderState.volumeScaleChanged) {
                		
               		repaint(
                    getBookColumnWidth() + getVolumeColumnWidth(), 0, 
                    getVolumeBarColumnWidth(), getHeight());
                		
               		renderState.volumeScaleChanged = false;
               	} else if (renderState.depthScaleChanged) {
                		
               		repaint(
                    getBookColumnWidth() + getVolumeColumnWidth()
                       	+ getVolumeBarColumnWidth(), 0, 
                    getTallyColumnWidth(), getHeight());
                		
               		// When only the depth scale changed, column 3 repaints fully and the main
               		// region ends at column 2's right edge.
               		repaintWidth = getBookColumnWidth() + getVolumeColumnWidth()
                    + getVolumeBarColumnWidth() - repaintX;
                		
                    renderState.depthScaleChanged = false;
               	}
            }
                
	        int repaintRegionTop = 0;
	        int repaintRegionHeight = getHeight();
	            
	        // If the bar did not move, only the rows of the changed prices are repainted, widened
	        // to include the last-trade box. For example, with `centerIndex` 100, a range of 92–95
	        // and 4 px rows, the region is y 20 to 36 with a height of 17.
	        if (!barMoved && pending != null) {
		            	
		        int pendingTopY = (book.centerIndex - pending.max) 
		           	* getRowHeight();
			            
		        int pendingBottomY = (book.centerIndex - pending.min + 1) 
		            * getRowHeight();

		        if (renderState.lastTradeBounds != null) {
			            	
		            pendingTopY = Math.min(pendingTopY, renderState.lastTradeBounds.y);
			                
		            pendingBottomY 
		            = Math.max(pendingBottomY, renderState.lastTradeBounds.y + renderState.lastTradeBounds.height);
		        }
		        repaintRegionTop = pendingTopY;
		        repaintRegionHeight = pendingBottomY - pendingTopY + 1;
            } 
		
		    repaint(new Rectangle(repaintX, repaintRegionTop, 
		       	repaintWidth, repaintRegionHeight));
        }
    }
    
    private int pixelToIndex(int pixels) {
    	
        // Maps a pixel in the book column to a slot index, rounded towards zero.
        return (int) ((pixels / ((double) getBookColumnWidth())) * book.timeSlots);
    }
    
    /**
     * Clamps the value to the window. With a range of 0–60000 on 600 px, 15000 maps to 150, and
     * times outside the window map to 0 or to the width.
     */
    private static int computeBarX(long startTime, long timeRange, long value, int width) {
        
        double frac = (double) (value - startTime) / timeRange;
        frac = Math.max(0.0, Math.min(1.0, frac));
        return (int) Math.round(frac * width);
    }
    
    /**
     * Draws each order's price path over the heat map as a polyline, with markers for placement,
     * cancellation, execution and replacement, in teal for buys and magenta for sells.
     */
    private void drawOrders(Graphics2D g) {
    	
        // Pixels per price level, used to turn a level into the y of its row centre.
        final double yOfIndex = getRowCount() * getRowHeight()
         / (double) this.book.priceLevels;
        
        g.setStroke(ChartStrokes.thinStroke);
        
        // False for one particular engine name, and then no connector point is added at
        // executions.
        final boolean haveTrades = !engine.getName().equals("CQG");
        // Points whose next point lies more than 10 px left of the clip are dropped, so partial
        // repaints skip history that is off screen.
        final int clipMinX = Math.max(0, g.getClipBounds().x - 10);
        
        for (int i = firstOrderIndex, size = orders.size(); i < size; i++) {
        	
            final Order order = (Order) orders.get(i);
            
            final double placeholderPrice = Constants.MARKET_PRICE;
            
            // leading placeholder prices take the first real price of the history
            if (Math.abs(order.history.get(0).price - placeholderPrice) < 1.0) {
                for (int j = 1; j < order.history.size(); j++) {
                    OrderEvent known = order.history.get(j);
                    if (Math.abs(known.price - placeholderPrice) > 1.0) {
                        for (int j2 = 0; j2 <= j; j2++) {
                            order.history.get(j2).price = known.price;
                        }
                        break;
                    }
                }
            }

    		long t1 = book.timestamps[0];
    		// Orders starting after `t2`, which is the current time plus two slots capped at the
    		// window end, are not drawn yet.
    		long t2 = Math.min(this.book.getCurrentTime() + 2 * this.book.slotWidth, this.book.getEndTime());
    		
    		final long timeRange = this.book.getSpan();

            if (order.history.get(0).timestamp > t2 
            || (order.getLastTimestamp() < t1 && !order.enabled)) continue;
            
            final int historySize = order.history.size();
        
            if (historySize == 0) continue;
            
            final int widthPx = getBookColumnWidth();
            // The line is drawn only when the dialog enables the order's state: working, cancelled
            // or executed.
            final boolean drawPolyline = (order.enabled && detailDialog.isWorkingOrdersSelected())
            || (order.cancelled && detailDialog.isCancelledOrdersSelected())
            || (order.executed && detailDialog.isExecutedOrdersSelected());
            
            /* Draw lines and circles */
            ArrayList xs = new ArrayList();
            ArrayList ys = new ArrayList();

            g.setColor(order.buy ? Palette.teal : Palette.magenta);

            // The price level the line currently sits on. It starts at the first event and moves
            // at each replacement.
            int lineY = (int) ((this.book.centerIndex - this.book.toLevel(order.history.get(0).price) + 0.5) * yOfIndex);
            
            for (int j = 0; j < historySize; j++) {
            	
                OrderEvent pricePoint = order.history.get(j);
                int x = computeBarX(t1, timeRange, pricePoint.timestamp, widthPx);
                if (j < historySize - 1) {
                    OrderEvent nextPoint = order.history.get(j + 1);
                    int nextX = computeBarX(t1, timeRange, nextPoint.timestamp, widthPx);
                    if (nextX < clipMinX) continue;
                }

                xs.add(Integer.valueOf(x));
                
                double y = (this.book.centerIndex - this.book.toLevel(pricePoint.price) + 0.5) * yOfIndex;
                
                ys.add(Integer.valueOf((int) y));

                /* Draw markers */
                final int rowHeight = getRowHeight(this.book.centerIndex - this.book.toLevel(pricePoint.price));
                // Markers are at most 9 px but shrink to fit rows shorter than that.
                final int markerSize = Math.min(rowHeight, 9);

                // A marker is drawn only when it fits inside the left edge and lies right of the
                // clip start.
                if (x >= 0.5 * markerSize && x > clipMinX) {
                	
                    int markerX = (int) Math.max(0.0, ((Integer) xs.get(xs.size() - 1)).intValue() - 0.5 * markerSize);
                    int markerY = ((Integer) ys.get(ys.size() - 1)).intValue() - markerSize / 2;
                    
                    if (pricePoint.type == OrderEventType.PLACED) {
                    	
                        if (drawPolyline) {
                            BufferedImage image = order.buy ? markerImages.cyanCircle : markerImages.magentaCircle;
                            g.drawImage(image, markerX + markerSize / 2 - image.getWidth() / 2,
                            	markerY + markerSize / 2 - image.getHeight() / 2, null);
                        }
                    } else if (pricePoint.type == OrderEventType.CANCELLED) {
                    	
                        if (drawPolyline) {

                        	BufferedImage image = order.buy ? markerImages.cyanRing : markerImages.magentaRing;
                        	
                            // The point is moved left by half the ring's width, so the line ends
                            // at the ring's edge instead of its centre.
                            xs.remove(xs.size() - 1);
                            x -= image.getWidth() / 2;
                            xs.add(Integer.valueOf(x));

                            g.drawImage(image, markerX + markerSize / 2 - image.getWidth() / 2, markerY + markerSize / 2 - image.getHeight() / 2, null);
                        }
                    } else if (pricePoint.type == OrderEventType.EXECUTION) {
                    	
                    	// Execution triangles follow their own dialog switch and are drawn even
                    	// when the polyline is hidden.
                    	if (detailDialog.isExecutionsSelected()) {
                                                
                            BufferedImage image = order.buy ? markerImages.cyanTriangle : markerImages.magentaTriangle;
                            
                            g.drawImage(image, markerX + markerSize / 2 - image.getWidth() / 2, markerY + markerSize / 2 - image.getHeight() / 2, null);
                    	}
                    	
                        if (haveTrades && (int) y != lineY) {
                            	
                            int lastX = Math.max(0, ((Integer) xs.get(xs.size() - 1)).intValue());
                            int insertAt = xs.size() - 2;
                            xs.add(insertAt, Integer.valueOf(lastX));
                            ys.add(insertAt, Integer.valueOf(lineY));
                        }
                    } else if (pricePoint.type == OrderEventType.REPLACED) {
                    	
                        if (drawPolyline) {
                            g.fillOval(markerX + markerSize / 4, markerY + markerSize / 4, markerSize / 2, markerSize / 2);
                        }
                    }
                }

                // A replacement moves the order's level, so the flat segments that follow use the
                // new price.
                if (pricePoint.type == OrderEventType.REPLACED) {

                    lineY = (int) ((this.book.centerIndex - this.book.toLevel(pricePoint.price) + 0.5) * yOfIndex);
                }

                // The last event of a working order is repeated at the order's current level, so
                // the line continues flat from there.
                if (j == historySize - 1 && order.enabled) {
                	
                    xs.add(Integer.valueOf(x));
                    ys.add(Integer.valueOf(lineY));
                }
            }
            
            if (drawPolyline) {
            	
                // A working order's line is extended to the right edge of the book column.
                if (order.enabled) {
                    xs.add(Integer.valueOf(widthPx));
                    ys.add(Integer.valueOf(lineY));
                }
            	
                int[] xPoints = new int[xs.size()];
                int[] yPoints = new int[xs.size()];
                
                for (int j = 0; j < xs.size(); j++) {
                	
                	xPoints[j] = ((Integer) xs.get(j)).intValue();
                    yPoints[j] = ((Integer) ys.get(j)).intValue();
                }
                g.drawPolyline(xPoints, yPoints, xPoints.length);
            }
        }
    }

    /**
     * Draws the current-time bar and the price labels next to it, and records both positions in
     * `renderState` for `updateFrame`.
     */
    private void drawGridLabels(Graphics2D g2) {
    	
        g2.setStroke(ChartStrokes.mediumStroke);
        
        // Vertical Line
        Color color = (timeLeftToReload() > 1000) 
                ? Palette.amber : Color.orange;
            
        int w = getBookColumnWidth();
        double scale = w / (double) book.timeSlots;
        int x = (int) (book.currentSlot * scale);
        
        // The bar is drawn only when it is more than 3 px and 3 slots from the right edge.
        // Otherwise labels start at the left edge.
        if (x < w - 3 && book.currentSlot < book.timeSlots - 3) {  
        	g2.drawLine(x, 0, x, getHeight());
        } else {
        	x = 0;
        }
        
        renderState.currentBarX = x;
            
        int xMin = x - 10;
        int xMax = xMin + 10;
        
        // Grid Labels
        Font font = g2.getFont();
        // The label font follows the row height but is never smaller than 12 pt.
        Font largerFont = font.deriveFont(FontSizes.pickFontSize(getRowHeight()));
        
        if (largerFont.getSize() < 12) {
            largerFont = new Font(null, Font.PLAIN, 12);
        }
        g2.setFont(largerFont);
        
        int priceStep = detailDialog.getPriceIncrement();
        boolean hitLeft = false;
        
        // Only levels whose number is a multiple of the dialog's price increment get a label. With
        // a tick of 0.25, level 4350 is labelled 1087.5.
        for (int i = 0; i < this.book.priceLevels - 2; i++) {
            
        	final int levelPrice = this.book.centerIndex - i;
            
            if (levelPrice % priceStep == 0) {
                
            	final double price = levelPrice * this.book.tickSize;
                String value = formatPrice(price);
                
                // Negative prices are wrapped in parentheses, so the leading dash stays the
                // pointer mark.
                if (value.startsWith("-")) {
                	
                	value = "(" + value + ")";
                }
                String label = "-" + value;
                
                Rectangle2D bounds = g2.getFontMetrics().getStringBounds(label, g2);
                
                int labelWidth = (int) Math.round(bounds.getWidth());
                int labelHeight = (int) Math.round(bounds.getHeight());

                // `x` carries over between labels. Once a label would overrun the book column, it
                // and every later label shift left by their width.
                boolean outside = x + labelWidth > w;
                if (outside) hitLeft = true;
                x -= outside ? labelWidth : 0; 
                
                // once labels are flipped to the left of the bar, the dash goes to the right
                if (hitLeft) label = value + "-";
                
                int y = (int) Math.round((i + 0.5) * getRowHeight() + 4.0);
                
                g2.setColor(Color.BLACK);
                g2.fillRect(x + 2, y - labelHeight + 4, labelWidth, labelHeight);
                g2.setColor(color);
                g2.drawString(label, x, y);
                
                xMax = Math.max(xMax, x + labelWidth + 5);
            }
            // `xMin` never goes below 0, so the repaint region stays inside the table.
            xMin = Math.max(0, Math.min(xMin, x));
        }
            
        g2.setFont(font);
        // `updateFrame` uses the left edge of this rectangle as the start of its repaint.
        renderState.labelBounds = new Rectangle(xMin, 0, xMax - xMin + 1, getHeight());
    }
    
    public final String formatPrice(double value) {
    	
    	return engine.priceLabel(bookName, value, book.tickSize);
    }
    
    /**
     * Draws the time axis as a 20 px black strip along the bottom of the book column, with
     * labelled major ticks and shorter half-step ticks between them.
     */
    private void drawTimeRuler(Graphics2D g2) {

    	String timeFormat = "HH:mm:ss.SSS";
        
        g2.setStroke(ChartStrokes.mediumStroke);
        
    	Rectangle bounds = getBounds();
    	Insets insets = getInsets();
    	
    	if (insets != null) {
    		bounds.x += insets.left;
    		bounds.y += insets.top;
    		bounds.width -= insets.left + insets.right;
    		bounds.height -= insets.top + insets.bottom;
    	}
        
        int y0 = bounds.x + bounds.height;
        int w = getBookColumnWidth();
        
        g2.setColor(Color.black);
        g2.fillRect(0, y0 - 20, w - getIntercellSpacing().width, 20);
        
        g2.setColor(Palette.yellow);
        double scale = w / (double) book.timeSlots;

        // The time covered by about 120 px picks the tick interval and format. For example, 3000
        // ms falls in the 2300–5500 band, giving 5000 ms ticks in HH:mm:ss. Above 50000000 ms the
        // interval stays equal to the raw step.
        long rawStep = book.timestamps[(int) (120 / scale)] - book.timestamps[0];
        long deltaTime = rawStep;
        
        if (rawStep <= 600) {
            
            if (rawStep > 250) {
                deltaTime = 500;
            } else if (rawStep > 100) {
                deltaTime = 200;
            } else if (rawStep > 50) {
                deltaTime = 100;
            } else if (rawStep > 30) {
                deltaTime = 50;
            } else {
                deltaTime = 30;
            }
            timeFormat = "HH:mm:ss.SSS";
        } else if (rawStep > 600 && rawStep <= 40000) {
            
            if (rawStep >= 17000) {
                deltaTime = 30000;
            } else if (rawStep >= 12000) {
                deltaTime = 15000;
            } else if (rawStep >= 5500) {
                deltaTime = 10000;
            } else if (rawStep >= 2300) {
                deltaTime = 5000;
            } else if (rawStep >= 1300) {
                deltaTime = 2000;
            } else {
                deltaTime = 1000;
            }
            timeFormat = "HH:mm:ss";
        } else if (rawStep > 40000 && rawStep <= 1800000) {
            
            if (rawStep >= 1000000) {
                deltaTime = 1800000;
            } else if (rawStep >= 350000) {
                deltaTime = 900000;
            } else if (rawStep >= 130000) {
                deltaTime = 300000;
            } else if (rawStep >= 70000) {
                deltaTime = 120000;
            } else {
                deltaTime = 60000;
            }
            timeFormat = "HH:mm";
        } else if (rawStep > 1800000 && rawStep <= 50000000) {

            if (rawStep >= 25000000) {
                deltaTime = 43200000;
            } else if (rawStep >= 11000000) {
                deltaTime = 21600000;
            } else if (rawStep >= 4000000) {
                deltaTime = 10800000;
            } else {
                deltaTime = 3600000;
            }
            timeFormat = "dd MMM HH:00";
        } else if (rawStep > 50000000 && rawStep <= 604800000) {
            
            timeFormat = "dd MMM HH:00";
        } else if (rawStep > 604800000) {
            
            timeFormat = "dd MMM yyyy";
        }
        
        int halfLabelWidth;
        FontMetrics metrics = g2.getFontMetrics();
        
        DateFormat dateFormat = new SimpleDateFormat(timeFormat);
        
        // Labels use UTC unless the dialog asks for local time.
        if (!detailDialog.isLocalTimeSelected()) {
        	dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        
        // Half the width of a formatted label, used to centre labels and to stop ticks before a
        // label would overflow the right edge.
        halfLabelWidth = (int) (metrics.stringWidth(dateFormat.format(new Date())) / 2 + 0.5);
        long firstTime = book.timestamps[(int) (60 / scale)];
        // The first tick is the time at about 60 px, rounded down to a multiple of the interval in
        // epoch milliseconds.
        long t = firstTime - firstTime % deltaTime;
        
        int x;
        // Advances x until its slot is at or after the tick time, because slots can fall between
        // whole pixels.
        for (x = (int) (book.slotOf(t) * scale); book.timestamps[(int) (x / scale)] < t; x++) {
        	
        } 
        
        int halfStepX;
        
        do {
            
            // The slot time is truncated to 10 ms before formatting.
            String timeString = dateFormat.format(new Date(book.timestamps[(int) (x / scale)] / 10 * 10));
            
            // Labels within 20 px of the left edge are skipped, and their tick marks are still
            // drawn when x is above 0.
            if (x > 20) {
                g2.drawString(timeString, x - halfLabelWidth, y0 - 7);
            }
            
            if (x > 0) {
                g2.drawLine(x, y0 - 5, x, y0);
            }
            halfStepX = (int)(book.slotOf(t + deltaTime / 2) * scale);
            
            if (halfStepX < w - halfLabelWidth) {
                g2.drawLine(halfStepX, y0 - 10, halfStepX, y0);
            }
            t += deltaTime;
            for (x = (int) (book.slotOf(t) * scale); x < w - halfLabelWidth 
            && book.timestamps[(int) (x / scale)] < t; x++) {
            
            }
        } while (x <= w - halfLabelWidth);
    }
    
    /**
     * Outside drag mode, returns the milliseconds until the current slot reaches 90 % of the book,
     * or Integer.MAX_VALUE if that computation throws. `drawGridLabels` switches the bar colour
     * when 1000 ms or less remain.
     */
    private long timeLeftToReload() {
    	
        long timeLeft = Integer.MAX_VALUE;
        
        if (!dragMode) {
        	
            try {
                double minUnloadFraction = 0.9;
                double framesLeft = minUnloadFraction * book.timeSlots - book.currentSlot;
                double fraction = (framesLeft / book.timeSlots);
                
                // Milliseconds left until the current slot reaches 90 % of the book. With 1000
                // slots, slot 850 and 100 ms slots, that is 50/1000 * 100000 = 5000 ms. In drag
                // mode it stays at Integer.MAX_VALUE.
                long timeRange = book.timeSlots * book.slotWidth;
                timeLeft = (long) (fraction * timeRange);
                
                Log.debug("time_left_to_reload()", "frac=",
                		Double.valueOf(fraction), "time_range=", 
                		Long.valueOf(timeRange), "dt=", 
                		Long.valueOf(timeLeft));
            } catch(Throwable error) {
            	
            	Log.error("time_left_to_reload() error", error);
            }
        }
        return timeLeft;
    } 
    
    /**
     * Marks, in the volume column, where `book.scaleMode` non-empty levels have been passed on
     * each side of the current bid and ask. Nothing is drawn for a mode below 3.
     */
    private void drawPositionMarkers(Graphics2D g2) {
    	
    	int rowsNeeded = book.scaleMode;

        if (rowsNeeded < 3) {
        	return;
        }
        
        boolean foundHigher = false;
        boolean foundLower = false;
        
        int bidLevel = book.bidLevels[book.currentSlot];
        
        int topIndex = book.centerIndex - bidLevel;
        int upperIndex = topIndex;
        
        if (upperIndex < 0) {
        	return;
        }
        
        // Scans rows downwards in price from the bid row. Once `rowsNeeded` non-empty rows are
        // found, the line goes that many rows below the bid row.
        for (int level = topIndex, c = 0; level < book.priceLevels; level++) {
            
        	if (book.volumeGrid[book.currentSlot][level] > 0) {
        		
        		++upperIndex;
        		if (++c == rowsNeeded) {
        			
        			foundHigher = true;
        			break;
        		}
        	}
        }
        
        int askLevel = book.askLevels[book.currentSlot];
        int bottomIndex = book.centerIndex - askLevel;
        int lowerIndex = bottomIndex + 1;
        
        if (lowerIndex >= book.priceLevels) {
        	return;
        }  
        
        // Scans rows upwards in price from just below the ask row. Once enough non-empty rows are
        // found, the line sits `rowsNeeded` rows above that start.
        for (int level = lowerIndex, c = 0; level >= 0; level--) {
        	
        	if (book.volumeGrid[book.currentSlot][level] > 0) {
    
        		--lowerIndex;
        		if (++c == rowsNeeded) {
        			
        			foundLower = true;
        			break;
        		}
        	}
        }
        
        int bookColumnWidth = getColumnModel().getColumn(0).getWidth();
        // The lines run across the volume column, from 2 px inside its left edge to 5 px before
        // its right edge.
        int x0 = bookColumnWidth + 2;
        int x1 = bookColumnWidth;
        
        x1 += getColumnModel().getColumn(1).getWidth() - 5;
        
        int rowHeight = getRowHeight();
        g2.setColor(Color.WHITE);
        
        g2.setStroke(ChartStrokes.thinStroke);
        
        if (foundHigher) {
        	
        	int y = upperIndex * rowHeight - 1;
            g2.drawLine(x0, y, x1, y);
        }
        
        if (foundLower) {
        	
        	int y = lowerIndex * rowHeight;
            g2.drawLine(x0, y, x1, y);
        }
    }
    
    @Override
    public final void paintComponent(Graphics graphics) {
        
    	// The cells are painted first through `prepareRenderer`, and everything below is overlaid
    	// on them.
    	super.paintComponent(graphics);

    	final long start = System.nanoTime();
    	
        Graphics2D canvas = (Graphics2D) graphics;
        Font original = canvas.getFont();

        Font larger = original.deriveFont(15F);
        canvas.setFont(larger);
        
        // bid and ask lines
        if (!ChartStrokes.hideBidAsk) {
            int w = getBookColumnWidth();
            double xScale = w / (double) book.timeSlots;
            double yScale = getRowCount() * getRowHeight() / (double) book.priceLevels;
            
            PolylineBuilder bids = new PolylineBuilder(w, xScale, yScale, book.centerIndex);
            PolylineBuilder asks = new PolylineBuilder(w, xScale, yScale, book.centerIndex);
            
            // Starts one slot left of the clip, so the line enters the repaint area from outside.
            // A final point at the last slot extends the current level to the right edge.
            for (int i = Math.max(0, pixelToIndex(canvas.getClipBounds().x) - 1); i <= book.currentSlot; i++) {
                bids.add(i, book.bidLevels[i]);
                asks.add(i, book.askLevels[i]);
            }
            bids.add(book.timeSlots - 1, book.bidLevels[book.currentSlot]);
            asks.add(book.timeSlots - 1, book.askLevels[book.currentSlot]);
            
            canvas.setStroke(ChartStrokes.wideStroke);
            canvas.setColor(Palette.blue);
            canvas.drawPolyline(bids.xs, bids.ys, bids.count);
            canvas.setColor(Palette.green);
            canvas.drawPolyline(asks.xs, asks.ys, asks.count);
            
            canvas.setStroke(ChartStrokes.narrowStroke);
            canvas.setColor(Palette.blue);
            // The narrow pass leaves out that final point, so the flat extension to the right edge
            // is drawn only in the wide stroke.
            canvas.drawPolyline(bids.xs, bids.ys, bids.count - 1);
            canvas.setColor(Palette.green);
            canvas.drawPolyline(asks.xs, asks.ys, asks.count - 1);
        }
        
        // trade dots, one per pixel column, sized by traded volume
        if (detailDialog.isMarketTradesSelected()) {
            Color buyColor = detailDialog.getBuyColor();
            Color sellColor = detailDialog.getSellColor();
            
            double xScale = getBookColumnWidth() / (double) book.timeSlots;
            double yScale = getRowCount() * getRowHeight() / (double) book.priceLevels;
            
            // Slots are merged per pixel column. Price, volume and buy volume accumulate until x
            // passes the clip edge or the current slot is reached, and then one dot is drawn.
            double price = Double.NaN;
            int volume = 0;
            int buyVolume = 0;
            
            canvas.setColor(Color.RED);
            
            int clipX = Math.max(0, canvas.getClipBounds().x - 10);
            int firstSlot = Math.max(0, pixelToIndex(clipX) - 1);
            
            double areaPerUnit = 0.0;
            double dataSpan;
            int chunkVolume;
            // The dot area per volume unit is set so that the expected volume of the window covers
            // a density share of the book area. That share rises from 0.002 towards 0.022 with the
            // span; at 300000 ms it is about 0.0094. With no span or chunk volume, the dots stay
            // at the minimum size.
            if ((dataSpan = dataFactory.getTimeSpan()) > 0.0 && (chunkVolume = dataFactory.getChunkTradeVolume()) > 0) {
                double span = book.getSpan();
                double area = getBookColumnWidth() * getHeight();
                double density = 0.002 + 0.02 * Math.exp(-Math.sqrt(300000.0 / span));
                areaPerUnit = density * area / (chunkVolume / dataSpan * span);
            }
            
            for (int i = firstSlot; i <= book.currentSlot; i++) {
                int x = (int) (i * xScale);
                if (x > clipX || i == book.currentSlot) {
                    if (!Double.isNaN(price)) {
                        int y = (int) ((book.centerIndex - price + 0.5) * yScale);
                        
                        // The diameter comes from the area, √(4A/π), clamped to 3–25 px.
                        int size = (int) Math.round(Math.sqrt(volume * areaPerUnit * 4.0 / Math.PI));
                        if (size > 25) {
                            size = 25;
                        }
                        if (size < 3) {
                            size = 3;
                        }
                        
                        // Larger dots are drawn more transparent. Size 3 is opaque, sizes 4–5 use
                        // alpha 210, and sizes of 18 and up use 110.
                        int alpha = 255;
                        if (size > 3) {
                            if (size < 6) {
                                alpha = 210;
                            } else if (size < 12) {
                                alpha = 180;
                            } else if (size < 18) {
                                alpha = 130;
                            } else {
                                alpha = 110;
                            }
                        }
                        
                        if (buyColor.equals(sellColor)) {
                            canvas.setColor(new Color(buyColor.getRed(), buyColor.getGreen(), buyColor.getBlue(), alpha));
                        } else {
                            // The colour is blended by the buy share. For example, 30 buys out of
                            // 40 give 75 % of the buy colour.
                            double mix = (double) buyVolume / volume;
                            int red = (int) Math.round(buyColor.getRed() * mix + sellColor.getRed() * (1.0 - mix));
                            int green = (int) Math.round(buyColor.getGreen() * mix + sellColor.getGreen() * (1.0 - mix));
                            int blue = (int) Math.round(buyColor.getBlue() * mix + sellColor.getBlue() * (1.0 - mix));
                            canvas.setColor(new Color(red, green, blue, alpha));
                        }
                        
                        if (size == 1) {
                            canvas.drawLine(x, y, x, y);
                        } else if (size == 2) {
                            canvas.drawOval(x, y, size, size);
                        } else {
                            canvas.fillOval(x - size / 2, y - size / 2, size, size);
                        }
                    }
                    price = Double.NaN;
                    volume = 0;
                    buyVolume = 0;
                    clipX++;
                }
                
                if (!Double.isNaN(book.vwap[i])) {
                    if (Double.isNaN(price)) {
                        price = book.vwap[i];
                    } else {
                        // Merges slots into a volume-weighted price. A price of 100 with volume 10
                        // merged with 102 and volume 30 gives 101.5.
                        price = (price * volume + book.vwap[i] * book.volumeCounts[i]) / (volume + book.volumeCounts[i]);
                    }
                    volume += book.volumeCounts[i];
                    buyVolume += book.buyVolume[i];
                }
            }
        }
        
        drawOrders(canvas);
        
        drawTimeRuler(canvas);
        drawGridLabels(canvas);
        
        drawPositionMarkers(canvas);
        
        // last trade size box at the right edge of the book column
        if (book.lastVolume[book.currentSlot] != 0 && book.getLastTradeTime() <= book.timestamps[book.timeSlots - 1]) {
            canvas.setFont(canvas.getFont().deriveFont(Font.BOLD, 15.0F));
            
            String text = String.valueOf(book.lastVolume[book.currentSlot]);
            int level = book.centerIndex - book.lastTradeLevel[book.currentSlot];
            int y = level * getRowHeight();
            int w = getBookColumnWidth();
            
            FontMetrics metrics = canvas.getFontMetrics();
            int textWidth = metrics.stringWidth(text);
            int boxWidth = Math.max(textWidth + 10, 20);
            
            canvas.setColor(Color.BLACK);
            // Stored in `renderState`, so that `updateFrame` widens its partial repaint to cover
            // this box.
            Rectangle box = new Rectangle(w - boxWidth, y, boxWidth - 1, getRowHeight() - 1);
            renderState.lastTradeBounds = box;
            canvas.fill3DRect(box.x, box.y, box.width, box.height, true);
            canvas.setColor(Palette.labelColor);
            canvas.drawString(text, w - textWidth - 5, (int) (y + 0.5 * getRowHeight() + 5.0));
        }
        
        WeightedAverage marker = book.average;
        // A zero count means no marker is set.
        double markerPrice = marker.count == 0L ? Double.NaN : marker.mean;
        int markerY;
        // The weighted mean price is divided by the tick size to get a level. The red 2 px line
        // across the tally column is drawn only when its y lies within the table.
        if (!Double.isNaN(markerPrice)
                && (markerY = (int) (getRowHeight() * (book.centerIndex - markerPrice / book.tickSize + 0.5)) - 1) >= 0
                && markerY <= getHeight()) {
            canvas.setColor(new Color(255, 0, 0, 255));
            int tallyWidth = getTallyColumnWidth();
            canvas.fillRect(getWidth() - tallyWidth, markerY, tallyWidth, 2);
        }
        
        final long end = System.nanoTime();
        // The paint time is logged in microseconds.
        long delta = (end - start) / 1000;
        Log.debug("paintComponent [usec]:", Long.valueOf(delta));
    }
    
    /**
     * Stores the current slot's maximum level volume in `book.offset` and rescales `maxVolume` and
     * `depthScale` with hysteresis. With `maxVolume` 100, an offset of 110 gives 132, an offset of
     * 50 gives 35, and anything from 60 to 105 leaves it unchanged.
     */
    private void refreshRenderState() {

    	PriceGrid bookView = book;
        
        int maxValue = 0;
        for (int i = 0; i < bookView.priceLevels; i++) {
        	int value = bookView.volumeGrid[bookView.currentSlot][i]; 
            if (value > maxValue) maxValue = value;
        }
        bookView.offset = maxValue;
        
        if (book.offset > 1.05 * maxVolume) {
        	
            maxVolume = (int) (1.2 * book.offset);
            renderState.volumeScaleChanged = true;
        } else if (book.offset < 0.6 * maxVolume) {
                
            maxVolume = (int) (0.7 * book.offset);
            renderState.volumeScaleChanged = true;
        } else {
            renderState.volumeScaleChanged = false;
        }
        
    	DualTally series = currentDualTally();
    	
        // `depthScale` grows to 1.2 × the tally maximum when exceeded, and shrinks to 0.8 × once
        // the maximum drops below 70 % of it.
        if (series.max > depthScale) {
        	
        	depthScale = (int) (1.2 * series.max);
        	renderState.depthScaleChanged = true;
        } else if (series.max < 0.7 * depthScale) {
                
        	depthScale = (int) (0.8 * series.max);
        	renderState.depthScaleChanged = true;
        } else {
        	renderState.depthScaleChanged = false;
        }
    }
    
    @Override
	public final void onError(Throwable error) {

		// Called by the book through the handler set in `loadWindow`, and forwarded with this
		// book's name.
		engine.reportError(bookName, error);
	}
    
    /**
     * Modes compared with accumulationMenu.getMode() in currentDualTally; any other mode falls
     * back to the bid tally.
     */
    final private static int VOLUME_TALLY = 0;
    final private static int TRADES_TALLY = 1;
    final private static int QUOTES_TALLY = 2;
    
    @Override
    public void componentHidden(ComponentEvent e) {}
    
    @Override
	public void componentMoved(ComponentEvent e) {}

    @Override
	public void componentResized(ComponentEvent event) {
		
    	// Sizes rows and columns from the table's current size, which may refit the time window.
    	relayout();
    }

    @Override
	public void componentShown(ComponentEvent e) {}
}
