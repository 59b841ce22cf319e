/*
 * Flow layout that places children left to right and wraps to a new row when the next child,
 * margins included, would pass the content width. onMeasure measures every child, builds a
 * ComputePosition of rows and boxes through getAllChildTotalSize, and sizes itself from it.
 * onLayout then reads that cached result and puts each child inside its box, offset by padding and
 * margins. Rows are shifted horizontally by the gravity read from android:gravity in the XML
 * constructors, LEFT by default, and the LayoutParams overrides give every child
 * MarginLayoutParams.
 */
package com.melsarel.android.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    /**
     * The single-argument constructor reads no attributes, so it always keeps this default.
     */
    private int gravity=Gravity.LEFT;
    /**
     * Result of the latest measure pass, reused by onLayout, which only builds one itself when
     * none exists yet.
     */
    private ComputePosition computePosition;
    public FlowLayout(Context context) {
        super(context);
    }
    private void log(String logContent){
    }
    /**
     * Returns the margin box a child would take, relative to the content area: at x=left on the
     * current row if it fits, otherwise at x 0 below the current row. A null child gets a
     * zero-size box at (left, top).
     */
    private Position getChildPosition(View childView, int left, int top, int containWidth, int currentRowHeight){
        Position position=new Position(left,top);
        if(childView==null){
            return position;
        }
        int viewWidth= childView.getMeasuredWidth();
        int viewHeight=childView.getMeasuredHeight();
        ViewGroup.LayoutParams params=childView.getLayoutParams();
        if(params instanceof MarginLayoutParams){
            MarginLayoutParams margins= (MarginLayoutParams) params;
            viewWidth+=margins.leftMargin+margins.rightMargin;
            viewHeight+=margins.topMargin+margins.bottomMargin;
        }
        // Example: content width 300, row already 220 wide, child box 100 wide gives 320 > 300, so
        // the child wraps to fromX 0 and fromY top plus the row height. A child wider than the
        // content width lands at x 0 on a row of its own.
        if(left+viewWidth<=containWidth){
            position.fromX=left;
            position.toX=left+viewWidth;
            position.fromY=top;
            position.toY=top+viewHeight;
            return position;
        }else{
            //当前行放不下，换到下一行开头
            position.fromX=0;
            position.toX=viewWidth;
            position.fromY=top+currentRowHeight;
            position.toY=position.fromY+viewHeight;
            return position;
        }
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readGravity(context,attrs);
    }

    private void readGravity(Context context,AttributeSet attrs) {
        // Only android:gravity is read; getInt falls back to the current field value when the
        // attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.gravity});
        gravity=typedArray.getInt(0,gravity);
        typedArray.recycle();
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readGravity(context,attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children must be measured first because getChildPosition reads their measured sizes.
        measureChildren(widthMeasureSpec,heightMeasureSpec);
        int containWidth=MeasureSpec.getSize(widthMeasureSpec)-getPaddingLeft()-getPaddingRight();
        computePosition=getAllChildTotalSize(containWidth);
        // Size is the widest row by the summed row heights, plus padding, unless the spec fixes it.
        // Rows 120 and 200 wide, 40 and 50 high, padding 8 on every side give 216 by 106.
        setMeasuredDimension(resolveSize(computePosition.size.widthPx+getPaddingLeft()+getPaddingRight(), widthMeasureSpec), resolveSize(computePosition.size.heightPx+getPaddingTop()+getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // containWidth only matters here when no measure result is cached.
        int containWidth=getMeasuredWidth()-getPaddingLeft()-getPaddingRight();
        if(computePosition==null){
            computePosition=getAllChildTotalSize(containWidth);
        }
        for (ChildRow childRow : computePosition.rowList) {
            if(childRow==null){
                continue;
            }
            for (ChildPosition childPosition : childRow.childPositions) {
                if(childPosition==null){
                    continue;
                }
                int index = childPosition.index;
                // Indexes come from child order at measure time; any index outside the current
                // child count is skipped.
                if(index<0||index>=getChildCount()){
                    continue;
                }
                Position position = childPosition.position;
                if(position==null){
                    continue;
                }
                View childAt = getChildAt(index);
                // The box holds the child's margins; it is placed inside them, past the padding.
                int childLeft=getPaddingLeft()+position.fromX;
                int childTop=getPaddingTop()+position.fromY;
                if(childAt.getLayoutParams() instanceof MarginLayoutParams){
                    MarginLayoutParams margins= (MarginLayoutParams) childAt.getLayoutParams();
                    childLeft+=margins.leftMargin;
                    childTop+=margins.topMargin;
                }
                childAt.layout(childLeft,childTop,childLeft+childAt.getMeasuredWidth(),childTop+childAt.getMeasuredHeight());
            }
        }
    }

    /**
     * 计算所有子布局大小得到大小不一样的FlowLayout布局
     */
    private ComputePosition getAllChildTotalSize(int containWidth) {
        ComputePosition computePosition=new ComputePosition();
        // The first child always gets fromX 0, so this empty starting row is passed to addRow,
        // which drops it, and a real row starting at y 0 takes its place.
        ChildRow childRow=new ChildRow(0);
        int childCount = getChildCount();
        for (int position = 0; position < childCount; position++) {
            View childAt = getChildAt(position);
            // Each child is offered x = the summed widths already in the row and y = the row's
            // start.
            Position childPosition = getChildPosition(childAt, childRow.width, childRow.startY, containWidth, childRow.height);
            // fromX 0 marks a wrap: adding the finished row raises size.heightPx, and that total
            // becomes the new row's startY, matching fromY = previous start plus previous height.
            if(childPosition.fromX==0){
                computePosition.addRow(childRow);
                childRow=new ChildRow(computePosition.size.heightPx);
                childRow.addChild(position,childPosition);
            }else{
                childRow.addChild(position,childPosition);
            }
        }
        // The last open row is added after the loop; gravity runs only once every row width is
        // known, because its offsets depend on the widest row.
        computePosition.addRow(childRow);
        computePosition.resetRowByGravity(gravity);
        return computePosition;
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(),attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Because every child gets MarginLayoutParams, the margin branches in getChildPosition and
        // onLayout apply; a child added without params defaults to MATCH_PARENT in both
        // directions.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
    class Position{
        private Position(int fromX, int fromY) {
            this.fromX=fromX;
            toX=fromX;
            this.fromY=fromY;
            toY=fromY;
        }
        int fromX;
        int toX;
        int fromY;
        int toY;
    }
    class Size{
        int widthPx;
        int heightPx;
    }
    class ChildPosition{
        int index;
        Position position;

        ChildPosition(int index, Position position) {
            this.index = index;
            this.position = position;
        }
    }
    /**
     * width is the sum of box widths, which equals the right edge of the last box since boxes sit
     * end to end from x 0; height is the tallest box.
     */
    class ChildRow{
        int width=0;
        int height=0;
        int startY=0;
        List<ChildPosition> childPositions=new LinkedList<>();

        public ChildRow(int startY) {
            this.startY = startY;
        }

        void addChild(int position, Position childPosition) {
            ChildPosition entry=new ChildPosition(position,childPosition);
            this.width +=(childPosition.toX-childPosition.fromX);
            this.height=Math.max(height,childPosition.toY-childPosition.fromY);
            childPositions.add(entry);
        }
    }
    class ComputePosition{
        Size size=new Size();
        List<ChildRow> rowList=new LinkedList<>();
        void addRow(ChildRow childRow){
            // Null, empty or already present rows are ignored, so the empty starting row leaves
            // the totals unchanged.
            if(childRow==null)return;
            if(childRow.childPositions.size()==0)return;
            if(rowList.contains(childRow))return;
            this.size.widthPx=Math.max(size.widthPx,childRow.width);
            this.size.heightPx +=childRow.height;
            rowList.add(childRow);
        }
        void resetRowByGravity(int gravity){
            log("当前gravity"+gravity);
            //位2表示靠左，位4表示靠右，其余居中
            if(((gravity&Gravity.AXIS_PULL_BEFORE)>0)){
                log("布局向左对齐");
                return;
            }
            if(((gravity&Gravity.AXIS_PULL_AFTER)>0)){
                for (ChildRow childRow : rowList) {
                    if(childRow==null)continue;
                    // Offsets are measured against the widest row, not the content width: widest
                    // 200 and row 120 give offset 80.
                    int offset=size.widthPx-childRow.width;
                    if(offset==0)continue;
                    for (ChildPosition childPosition : childRow.childPositions) {
                        if(childPosition==null)continue;
                        childPosition.position.fromX+=offset;
                        childPosition.position.toX+=offset;
                    }
                }
                return;
            }
            //居中对齐
            for (ChildRow childRow : rowList) {
                if(childRow==null)continue;
                // Reached by any gravity with neither bit, such as CENTER_HORIZONTAL. Integer
                // division: widest 200 and row 125 give offset 37.
                int offset=(size.widthPx-childRow.width)/2;
                if(offset==0)continue;
                for (ChildPosition childPosition : childRow.childPositions) {
                    if(childPosition==null)continue;
                    childPosition.position.fromX+=offset;
                    childPosition.position.toX+=offset;
                }
            }
        }
    }

}
