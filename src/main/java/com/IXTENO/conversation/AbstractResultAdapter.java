/*
 * Abstract list type that is both a DerivedList and a LoadableList; it adds no members of its own.
 */
package com.IXTENO.conversation;

import com.IXTENO.async.LoadableList;

public abstract class AbstractResultAdapter<T> extends DerivedList<T> implements LoadableList<T>
{}
