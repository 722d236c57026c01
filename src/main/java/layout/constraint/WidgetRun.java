/*
 * Base for the per-widget, per-orientation runs of a dependency-graph layout pass. Each run owns
 * start and end nodes and a dimension node, and static helpers wire nodes together by adding
 * targets on one side and dependents on the other. findDependency and findOrientedDependency turn
 * a constraint anchor's target into the matching node of its owner's run. resolveCenter turns a
 * widget placed between two resolved anchors into fixed start and end positions: it first sizes a
 * MATCH_CONSTRAINT dimension from the span, a wrap value, a parent percentage or a ratio, and then
 * places it by bias. Subclasses supply update, reset and the other abstract steps.
 */
package layout.constraint;

import androidx.constraintlayout.core.widgets.ConstraintWidget$DimensionBehaviour;

import layout.widgets.ConstraintAnchor;
import layout.widgets.ConstraintWidget;

public abstract class WidgetRun implements Resolvable {
   /**
    * Only MATCH_CONSTRAINT lets resolveCenter compute the size itself; with any other value the
    * dimension must already be resolved before positions are set.
    */
   public ConstraintWidget$DimensionBehaviour behaviour;
   public ConstraintWidget widget;
   public RunGroup parent;
   public final DependencyNode start = new DependencyNode(this);
   public final DependencyNode end = new DependencyNode(this);
   public final DimensionDependency dimension = new DimensionDependency(this);
   public int state = 0;
   public int strength = 1;
   /**
    * Read by resolveCenter: 0 takes the span, 1 the smaller of the clamped wrap value and the
    * span, 2 a percentage of the parent, and 3 the dimension ratio. Other values leave the size
    * unresolved.
    */
   public int matchMode;
   public boolean resolved = false;

   public WidgetRun(ConstraintWidget widget) {
      this.widget = widget;
   }

   /**
    * Links node after target in both directions. The margin is stored on node itself, so a second
    * call replaces the earlier margin.
    */
   public static void addDependency(DependencyNode node, DependencyNode target, int margin) {
      node.targets.add(target);
      node.margin = margin;
      target.dependents.add(node);
   }

   /**
    * Maps the target anchor's type ordinal to a node of its owner: 1 and 3 to the horizontal start
    * and end, 2 and 4 to the vertical start and end, and 5 to the vertical baseline. A missing
    * target or any other ordinal gives null.
    */
   public static DependencyNode findDependency(ConstraintAnchor anchor) {
      ConstraintAnchor target = anchor.mTarget;
      DependencyNode node = null;
      if (target == null) {
         return null;
      } else {
         int type = target.mType.ordinal();
         ConstraintWidget owner = target.mOwner;
         switch (type) {
            case 1:
               node = owner.horizontalRun.start;
               break;
            case 2:
               node = owner.verticalRun.start;
               break;
            case 3:
               node = owner.horizontalRun.end;
               break;
            case 4:
               node = owner.verticalRun.end;
               break;
            case 5:
               node = owner.verticalRun.baseline;
               break;
            default:
               break;
         }

         return node;
      }
   }

   /**
    * Chooses the owner's run by orientation, 0 for horizontal and anything else for vertical. LEFT
    * or TOP then gives that run's start and RIGHT or BOTTOM its end; other anchor types or a
    * missing target give null.
    */
   public static DependencyNode findOrientedDependency(ConstraintAnchor anchor, int orientation) {
      ConstraintAnchor target = anchor.mTarget;
      DependencyNode node = null;
      if (target == null) {
         return null;
      } else {
         ConstraintWidget owner = target.mOwner;
         WidgetRun run;
         if (orientation == 0) {
            run = owner.horizontalRun;
         } else {
            run = owner.verticalRun;
         }

         switch (target.mType) {
            case LEFT:
            case TOP:
               node = run.start;
               break;
            case RIGHT:
            case BOTTOM:
               node = run.end;
               break;
            default:
               break;
         }

         return node;
      }
   }

   /**
    * node gets two targets, target and this run's own dimension, and keeps scale and dependency.
    * It is registered as a dependent of both target and the passed dependency.
    */
   public final void addTarget(DependencyNode node, DependencyNode target, int scale, DimensionDependency dependency) {
      node.targets.add(target);
      node.targets.add(this.dimension);
      node.scale = scale;
      node.dimension = dependency;
      target.dependents.add(node);
      dependency.dependents.add(node);
   }

   // keeps a match-constraint size within the widget's min/max limits
   public final int clampDimension(int size, int orientation) {
      // The min always applies, while the max applies only when it is above 0. With min 50 and max
      // 200, 300 becomes 200 and 20 becomes 50; with max 0, only the min applies.
      if (orientation == 0) {
         int maxWidth = this.widget.mMatchConstraintMaxWidth;
         int value = Math.max(this.widget.mMatchConstraintMinWidth, size);
         if (maxWidth > 0) {
            value = Math.min(maxWidth, value);
         }

         if (value != size) {
            size = value;
         }
      } else {
         int maxHeight = this.widget.mMatchConstraintMaxHeight;
         int value = Math.max(this.widget.mMatchConstraintMinHeight, size);
         if (maxHeight > 0) {
            value = Math.min(maxHeight, value);
         }

         if (value != size) {
            size = value;
         }
      }

      return size;
   }

   /**
    * Reads 0 while the dimension is unresolved, so an unresolved size and a real 0 look the same
    * to callers.
    */
   public long getWrapDimension() {
      DimensionDependency dimension = this.dimension;
      long value;
      if (dimension.resolved) {
         value = dimension.value;
      } else {
         value = 0L;
      }

      return value;
   }

   /**
    * Both anchors must have targets. Nothing changes until both target nodes are resolved, so the
    * call can be repeated as the graph resolves.
    */
   public final void resolveCenter(ConstraintAnchor startAnchor, ConstraintAnchor endAnchor, int orientation) {
      DependencyNode startTarget = findDependency(startAnchor);
      DependencyNode endTarget = findDependency(endAnchor);
      if (startTarget.resolved && endTarget.resolved) {
         // Margins move the span inward: target values 0 and 400 with margins of 16 give 16 to
         // 384, a distance of 368.
         int startPos = startTarget.value + startAnchor.getMargin();
         int endPos = endTarget.value - endAnchor.getMargin();
         int distance = endPos - startPos;
         DimensionDependency dimension = this.dimension;
         if (!dimension.resolved && this.behaviour == ConstraintWidget$DimensionBehaviour.MATCH_CONSTRAINT) {
            int mode = this.matchMode;
            if (mode == 0) {
               dimension.resolve(this.clampDimension(distance, orientation));
            } else if (mode == 1) {
               // The wrap value is clamped first and then capped by the span, so the size never
               // exceeds the room between the anchors.
               dimension.resolve(Math.min(this.clampDimension(dimension.wrapValue, orientation), distance));
            } else if (mode == 2) {
               ConstraintWidget widget = this.widget;
               ConstraintWidget parent = widget.mParent;
               if (parent != null) {
                  // A percentage needs the parent's dimension resolved first; for example, parent
                  // 400 and percent 0.25 give (int)(100 + 0.5) = 100 before clamping. With no
                  // parent, or an unresolved one, the size stays unresolved.
                  DependencyNode parentDimension = (orientation == 0 ? parent.horizontalRun : parent.verticalRun).dimension;
                  if (parentDimension.resolved) {
                     float percent = orientation == 0 ? widget.mMatchConstraintPercentWidth : widget.mMatchConstraintPercentHeight;
                     dimension.resolve(this.clampDimension((int)((float)parentDimension.value * percent + 0.5F), orientation));
                  }
               }
            } else if (mode == 3) {
               ConstraintWidget widget = this.widget;
               WidgetRun horizontal = widget.horizontalRun;
               // When both orientations are ratio-sized match constraints, this step is skipped
               // and the size stays unresolved. Otherwise the other run's dimension supplies the
               // base.
               if (horizontal.behaviour != ConstraintWidget$DimensionBehaviour.MATCH_CONSTRAINT || horizontal.matchMode != 3
                     || widget.verticalRun.behaviour != ConstraintWidget$DimensionBehaviour.MATCH_CONSTRAINT || widget.verticalRun.matchMode != 3) {
                  DependencyNode other = (orientation == 0 ? widget.verticalRun : horizontal).dimension;
                  if (other.resolved) {
                     float ratio = widget.dimensionRatio;
                     int size;
                     // Vertical divides by the ratio and horizontal multiplies: with ratio 2, a
                     // resolved width of 300 gives height 150, and a resolved height of 150 gives
                     // width 300.
                     if (orientation == 1) {
                        size = (int)((float)other.value / ratio + 0.5F);
                     } else {
                        size = (int)(ratio * (float)other.value + 0.5F);
                     }

                     dimension.resolve(size);
                  }
               }
            }
         }

         // Without a size the widget cannot be placed, so start and end stay unresolved.
         if (!dimension.resolved) {
            return;
         }

         int size = dimension.value;
         // An exact fit pins start and end to the margin-adjusted anchors, and no bias is applied.
         if (size == distance) {
            this.start.resolve(startPos);
            this.end.resolve(endPos);
            return;
         }

         float bias;
         if (orientation == 0) {
            bias = this.widget.mHorizontalBiasPercent;
         } else {
            bias = this.widget.mVerticalBiasPercent;
         }

         // When both anchors point at the same node, the margins are dropped and the bias is
         // forced to 0.5, centering the widget on that node: a value of 200 and a size of 100 put
         // start at 150 and end at 250.
         if (startTarget == endTarget) {
            startPos = startTarget.value;
            endPos = endTarget.value;
            bias = 0.5F;
         }

         // Bias splits the free space before the widget: start 16, end 384, size 100 and bias 0.3
         // give (int)(268 * 0.3 + 16.5) = 96. End is start plus size, so rounding never changes
         // the size.
         this.start.resolve((int)((float)(endPos - startPos - size) * bias + ((float)startPos + 0.5F)));
         this.end.resolve(this.start.value + dimension.value);
      }
   }

   public abstract void update();

   public abstract void updateRun();

   public abstract void reset();

   public abstract boolean serverWidgetState();
}
