package com.elnovex.enote.template;

/**
 * The attributes of the page a template is drawn on, handed to every node that draws (the nodes here draw
 * from their own region and the canvas, and read none).
 */
public class PageAttributes {
}
