/*
 * Callback that receives the position of a clicked item.
 */
package com.rs.dhb.utils;

public interface IndexClickListener {
    void onClick(int position);
}
