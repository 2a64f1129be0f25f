/*
 * Package-private type that declares no members, so it holds no data.
 */
package com.prirozo.models;

class DealerInfo {
}
