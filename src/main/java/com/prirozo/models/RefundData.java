/*
 * Public class with no fields or methods, so it carries no data.
 */
package com.prirozo.models;

public class RefundData {
}
