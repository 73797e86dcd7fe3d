/*
 * Shared public static colors for the interface. The fields are mutable, so reassigning one
 * changes what every later reader gets. errorRed shares Color.red with red, and amber shares
 * Color.yellow with yellow.
 */
package unnamed;

import java.awt.Color;

public final class Palette {
	
	/* Points */
	public static Color blue = new Color(30, 100, 240);
	public static Color green = new Color(0, 180, 0);
	public static Color red = Color.red;
	
	/* Neutrals */
	public static Color black = Color.black;
	public static Color white = Color.white;
	
	/* Alerts */
	public static Color errorRed = Color.red;
	public static Color amber = Color.yellow;
	public static Color yellow = Color.yellow;
	
	/* Custom colors */
	public static Color teal = new Color(4, 177, 177);
	public static Color magenta = new Color(246, 3, 192);
	public static Color slate = new Color(122, 138, 152);
	
	/* Text on black */
	public static Color background = Color.black;
	public static Color foreground = Color.white;
	public static Color labelColor = Color.white;
	
}
