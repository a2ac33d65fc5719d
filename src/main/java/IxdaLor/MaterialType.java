/*
 * Names the three kinds of creative an ad can carry: normal, video and HTML.
 */
package IxdaLor;

/** The kind of creative of a Baidu (ssp) ad. */
public enum MaterialType {
    NORMAL, VIDEO, HTML
}
