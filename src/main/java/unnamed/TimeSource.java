/*
 * Supplies the timestamp stamped on snapshots in place of system time.
 */
package unnamed;

public interface TimeSource
{
    long getTimestamp ();
}
