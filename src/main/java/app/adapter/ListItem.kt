/*
 * One chapter row: a title and its full text, both non-null.
 */
package app.adapter

class ListItem(val title: String, val text: String)
