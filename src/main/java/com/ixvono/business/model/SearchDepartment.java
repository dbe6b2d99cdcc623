/*
 * Declares an empty class with no fields or methods.
 */
package com.ixvono.business.model;

public class SearchDepartment {
}
