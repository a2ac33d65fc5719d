/*
 * Declares an empty package-private class with no members.
 */
package IxdaLor;

class NativeAdStub {

}
