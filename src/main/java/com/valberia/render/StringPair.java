/*
 * Holds a dialog title and message, sent as a message's obj.
 */
package com.valberia.render;

final class StringPair
{
    public StringPair(String title, String message)
    {
    	m_msg   = message;
    	m_title = title;
    }

    public String m_msg;
    public String m_title;
}
