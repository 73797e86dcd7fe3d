/*
 * Node for one point in time. The first node starts with fresh book states built around the
 * callback and an empty block. Each later node takes both states from separate copy() calls on the
 * previous liveState, and chains its block from the previous block.
 */
package unnamed;

import java.util.ArrayList;

public final class TimeNode {
   final long time;
   final Block block;
   final BookState startState;
   final BookState liveState;
   final ArrayList entries;

   public TimeNode(long time, TimeNode prev, ValueCallback callback) {
      this.entries = new ArrayList();
      this.time = time;
      if (prev == null) {
         this.startState = new BookState(callback);
         this.liveState = new BookState(callback);
         this.block = new Block(time, null);
      } else {
         this.startState = prev.liveState.copy();
         this.liveState = prev.liveState.copy();
         this.block = new Block(time, prev.block);
      }

   }
}
