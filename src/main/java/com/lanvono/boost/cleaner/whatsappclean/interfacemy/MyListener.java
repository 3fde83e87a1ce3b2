package com.lanvono.boost.cleaner.whatsappclean.interfacemy;

/**
 * Told by a list adapter after the user changes an item's check state, so the screen can recount
 * the selection.
 */
public interface MyListener {
    void setList();
}
