/*
 * Callbacks the chart toolbar invokes for zooming, contrast, settings, sync, drag mode,
 * click-trading orders and screenshot naming.
 */
package unnamed;

public interface ChartActions {
	public void zoomIn();
	public void zoomOut();
	public void configure();
	public void contrast();
	public void synchronizeCharts();
	public void cancelOrders();
	public void closePositions();
	public boolean isChartTrading();
	public void onTradeConfigured();
	public void setDragMode(boolean isSelected);
	public String getBookName();
}
