/*
 * Stores symbols of all three kinds in one map. addSymbol joins its type word and id, and each
 * getter rebuilds that key with its fixed word, e.g. point and 3 give "point3".
 */
package com.galnovan.model;

import java.util.HashMap;

/**
 * 符号集合：点、线、面符号
 */
public class SymbolSet {

	// keyed by "point", "line" or "polygon" and the symbol id
	private HashMap symbols = new HashMap();

	public void addSymbol(String type, int symbolId, Symbol symbol) {
		symbols.put(type + symbolId, symbol);
	}

	/**
	 * Returns null when no symbol was added under that key.
	 */
	public Symbol getPointSymbol(int symbolId) {
		return (Symbol) symbols.get("point" + symbolId);
	}

	public Symbol getLineSymbol(int symbolId) {
		return (Symbol) symbols.get("line" + symbolId);
	}

	public Symbol getPolygonSymbol(int symbolId) {
		return (Symbol) symbols.get("polygon" + symbolId);
	}
}
