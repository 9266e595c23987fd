/*
 * Holds three separate lists, created empty, for drawn paths, colour values and stroke widths.
 */
package com.zoho.show;

import android.graphics.Path;

import java.util.LinkedList;

class SlideDrawnObject {
	
	public LinkedList<Path> paths;
	public LinkedList<Integer> colors;
	public LinkedList<Integer> strokeWidths;
	
	public SlideDrawnObject(){
		paths = new LinkedList<Path>();
		colors = new LinkedList<Integer>();
		strokeWidths = new LinkedList<Integer>();
	}

}
