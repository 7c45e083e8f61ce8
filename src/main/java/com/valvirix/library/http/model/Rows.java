package com.valvirix.library.http.model;

import java.util.List;

/**
 * One page of a list reply.
 */
public class Rows<T> {

    public List<T> rows;
}
