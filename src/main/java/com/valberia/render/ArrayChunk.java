package com.valberia.render;

final class ArrayChunk {
	// size is the stride times the number of names
	int start;
	int stride;
	int size;
	String[] names;

	ArrayChunk(int start, int stride, String[] items) {
		this.start = start;
		this.stride = stride;
		// With stride 4 and 3 names, size is 12.
		this.size = stride * items.length;
		this.names = items;
	}
}
