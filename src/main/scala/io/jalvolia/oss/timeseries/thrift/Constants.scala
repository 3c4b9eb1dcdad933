/*
 * Holds one shared TTupleBlockType built with all default arguments.
 */
package io.jalvolia.oss.timeseries.thrift

object Constants {

  val TTupleBlock: TTupleBlockType =
    TTupleBlockType()
}
