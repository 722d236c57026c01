/*
 * Groups constraint widgets that are measured together along one orientation and measures them by
 * running the whole group through a LinearSystem. measure loads the parent container and every
 * widget into the solver, minimizes, records a ChainRun per widget and returns the container's
 * solved extent. mergeInto folds one group into another and leaves the target's id in position.
 * resolveTarget later follows that id and removes empty groups from the shared list. Ids come from
 * a static counter shared by all groups.
 */
package layout.constraint;

import java.util.ArrayList;
import java.util.Iterator;

import app.path.PathUtils;
import app.pool.LinearSystem;
import app.request.RequestHelper;
import com.bumptech.glide.c_2;
import layout.widgets.ConstraintWidget;
import layout.widgets.ConstraintWidgetContainer;

public final class WidgetGroup {
   /**
    * Incremented once per constructed group, so each group gets a distinct id; this class never
    * resets it.
    */
   public static int nextId = 0;
   public final ArrayList<ConstraintWidget> widgets = new ArrayList<>();
   public int id = -1;
   public ArrayList<ChainRun> runs = null;
   /**
    * Id of the group this one was merged into, or -1 if it has not been merged.
    */
   public int position = -1;
   public int orientation;

   public WidgetGroup(int orientation) {
      this.id = nextId++;
      this.orientation = orientation;
   }

   /**
    * Merges this group's widgets into every group in the list whose id equals position. A group
    * with no widgets removes itself from groups, so callers walking the list by index must allow
    * for the removal.
    */
   public final void resolveTarget(ArrayList<WidgetGroup> groups) {
      int size = this.widgets.size();
      if (this.position != -1 && size > 0) {
         for(int i = 0; i < groups.size(); ++i) {
            WidgetGroup group = groups.get(i);
            if (this.position == group.id) {
               this.mergeInto(this.orientation, group);
            }
         }
      }

      if (size == 0) {
         groups.remove(this);
      }
   }

   public final int measure(LinearSystem system, int orientation) {
      ArrayList<ConstraintWidget> widgets = this.widgets;
      int count = widgets.size();
      int index = 0;
      // An empty group measures 0 and leaves runs and the solver untouched.
      if (count == 0) {
         return 0;
      } else {
         // All widgets are treated as sharing the first widget's parent, which must be a
         // ConstraintWidgetContainer or the cast throws.
         ConstraintWidgetContainer container = (ConstraintWidgetContainer)widgets.get(0).mParent;
         // The solver is cleared so rows from an earlier measure do not leak in, and it is cleared
         // again after the results are read.
         system.reset();
         container.addToSolver(system, false);

         for(int i = 0; i < widgets.size(); ++i) {
            ConstraintWidget widget = widgets.get(i);
            widget.addToSolver(system, false);
         }

         // c_2.b is called only for the orientation being measured, and only when the container
         // reports chains in it.
         if (orientation == 0 && container.mHorizontalChainsSize > 0) {
            c_2.b(container, system, widgets, 0);
         }

         if (orientation == 1 && container.mVerticalChainsSize > 0) {
            c_2.b(container, system, widgets, 1);
         }

         // A failed minimize is printed and ignored; the runs and the extent are then built from
         // whatever values the solver holds.
         try {
            system.minimize();
         } catch (Exception e) {
            e.printStackTrace();
         }

         // runs is replaced on each measure, not appended to, with one ChainRun per widget in list
         // order.
         this.runs = new ArrayList<>();

         for(; index < widgets.size(); ++index) {
            ConstraintWidget widget = widgets.get(index);
            ChainRun run = new ChainRun(this, widget, system, orientation);
            this.runs.add(run);
         }

         int start;
         int end;
         if (orientation == 0) {
            start = LinearSystem.toPixels(container.mLeft);
            end = LinearSystem.toPixels(container.mRight);
            system.reset();
         } else {
            start = LinearSystem.toPixels(container.mTop);
            end = LinearSystem.toPixels(container.mBottom);
            system.reset();
         }

         // The extent is right minus left, or bottom minus top, in pixels; for example, a solved
         // left of 0 and right of 720 gives 720.
         return end - start;
      }
   }

   /**
    * Copies only widgets not already in target, so duplicates are skipped, and points each
    * widget's group id for this orientation at target. This group's own list is not cleared.
    */
   public final void mergeInto(int orientation, WidgetGroup target) {
      Iterator<ConstraintWidget> iterator = this.widgets.iterator();

      while(iterator.hasNext()) {
         ConstraintWidget widget = iterator.next();
         if (!target.widgets.contains(widget)) {
            target.widgets.add(widget);
         }

         // remember on the widget which group now owns it
         if (orientation == 0) {
            widget.horizontalGroup = target.id;
         } else {
            widget.verticalGroup = target.id;
         }
      }

      this.position = target.id;
   }

   @Override
   public final String toString() {
      // Labels orientation 0, 1 and 2 as Horizontal, Vertical and Both, and any other value as
      // Unknown, then adds the id and each widget's mDebugName in list order.
      StringBuilder builder = new StringBuilder();
      int orientation = this.orientation;
      String text;
      if (orientation == 0) {
         text = "Horizontal";
      } else if (orientation == 1) {
         text = "Vertical";
      } else if (orientation == 2) {
         text = "Both";
      } else {
         text = "Unknown";
      }

      builder.append(text);
      builder.append(" [");
      text = RequestHelper.wrap(builder, this.id, "] <");
      Iterator<ConstraintWidget> iterator = this.widgets.iterator();

      while(iterator.hasNext()) {
         ConstraintWidget widget = iterator.next();
         StringBuilder line = FloatLerp.withSeparator(text, " ");
         line.append(widget.mDebugName);
         text = line.toString();
      }

      return PathUtils.suffix(text, " >");
   }
}
