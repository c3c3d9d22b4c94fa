/*
 * Model class with no fields, methods or behaviour of its own.
 */
package app.model;

public class EmptyModel {
}
