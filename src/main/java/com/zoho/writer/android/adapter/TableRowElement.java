package com.zoho.writer.android.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TableLayout;

/**
 * A row of TableCellElement views; getRowIndex expects the parent to be a TableLayout.
 */
public class TableRowElement extends LinearLayout
{
    private	Paint paint = new Paint();    

    public TableRowElement(Context context,AttributeSet attrs)
    {   //Construct an empty row
    	super(context,attrs);
    }
    
    public TableRowElement(Context context)
	{   //Construct an empty row
		super(context);
	}
    
    public int getRowIndex()
    {   //Get the table row index
        // Counts every child of the table, so any non-row child placed before this row shifts the
        // index.
        return ((TableLayout)(this.getParent())).indexOfChild(this);
    }
    public void addCell(TableCellElement cell,int index)
    {   // Add a cell at index
    	// An index of -1 appends, as with ViewGroup.addView.
    	this.addView(cell, index);
    }
    public void appendCell(TableCellElement cell)
    {   // Append a cell at the end
    	this.addView(cell);
    }
    public void deleteCell(int index)
    {   // Remove a cell
    	this.removeViewAt(index);
    }
    public void clear()
    {   //Remove all the cells
    		this.removeAllViews();
    }
}
