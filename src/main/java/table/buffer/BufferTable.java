/*
 * Reads a table laid out in a ByteBuffer. init follows the table's leading offset to its vtable,
 * keeping the vtable position in tableOffset and its first short, the bound used by getSlot, in
 * vtableOffset. getSlot then reads short entries from the vtable.
 */
package table.buffer;

import java.nio.ByteBuffer;

import app.util.Utf8Holder;

public abstract class BufferTable {
   public int position;
   public ByteBuffer buffer;
   public int tableOffset;
   public int vtableOffset;

   public BufferTable() {
      if (Utf8Holder.instance == null) {
         Utf8Holder.instance = new Utf8Holder(null);
      }

   }

   /**
    * Offsets at or past the stored bound give 0, and so does any non-negative offset after a null
    * init.
    */
   public final int getSlot(int offset) {
      return offset < this.vtableOffset ? this.buffer.getShort(this.tableOffset + offset) : 0;
   }

   public final void init(ByteBuffer buffer, int position) {
      this.buffer = buffer;
      if (buffer != null) {
         this.position = position;
         // the table starts with a signed offset back to its vtable
         position -= buffer.getInt(position);
         this.tableOffset = position;
         this.vtableOffset = this.buffer.getShort(position);
      } else {
         this.position = 0;
         this.tableOffset = 0;
         this.vtableOffset = 0;
      }

   }
}
