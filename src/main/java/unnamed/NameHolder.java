/*
 * Holds one mutable name; the constructor ignores its argument and sets nothing.
 */
package unnamed;

final class NameHolder
{
  String name;

  NameHolder(CqgBookTrader cqgBookTrader)
  {
  }
}
