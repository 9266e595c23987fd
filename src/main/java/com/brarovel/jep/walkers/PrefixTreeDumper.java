/*
 * Prints a parsed expression tree to a stream, one node per line, by reusing the parent walker's
 * prefix walk. dump starts the walk, and each visit overload takes one node kind and hands it to
 * output, which writes spaces and then the node's string form. No node kind is treated
 * differently, so each overload only routes its kind into output.
 */
package com.brarovel.jep.walkers;

import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
import com.adventnet.zoho.websheet.model.ext.parser.ASTRangeNode;
import com.brarovel.jep.JepException;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

import java.io.PrintStream;

public class PrefixTreeDumper extends PrefixTreeWalker {
	
	/**
	 * Destination of every printed line. It is set by a constructor and falls back to standard
	 * output when none is given.
	 */
	PrintStream out = null;
	
	public PrefixTreeDumper() {
		out = System.out;
	}
	
	public PrefixTreeDumper(PrintStream out) {
		this.out = out;
	}

	/** 
	 * Walks the tree with this object registered as visitor.
	 */
	public void dump(Node n) throws JepException {
		super.walk(n);
	}
	
	@Override
	protected void visit(ASTConstant node, int childNum, int numberOfSiblings) {
		output(node,numberOfSiblings);
	}

	@Override
	protected void visit(ASTFunNode node, int childNum, int numberOfSiblings) {
		output(node,numberOfSiblings);
	}

	@Override
	protected void visit(ASTOpNode node, int childNum, int numberOfSiblings) {
		output(node,numberOfSiblings);
	}

	@Override
	protected void visit(ASTVarNode node, int childNum, int numberOfSiblings) {
		output(node,numberOfSiblings);
	}

	protected void visit(ASTRangeNode node, int childNum, int numberOfSiblings) {
		output(node,numberOfSiblings);
	}

	protected void visit(ASTEmptyNode node, int childNum, int numberOfSiblings) { output(node, numberOfSiblings);};
	
	/** Outputs indentation followed by the provided Node.
	 * 
	 * @param n the node to be output
	 * @param indent the distance to indent
	 */
	protected void output(Node n, int indent) {
		for(int i=0; i<indent; ++i) {
			out.print(' ');
		}
		out.println(n);
	}


}
