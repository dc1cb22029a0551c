package com.privalio.box.model;

import java.io.Serializable;

/**
 * Declares an empty serializable class with no fields or methods.
 */
public class RecommendBean implements Serializable{
}
