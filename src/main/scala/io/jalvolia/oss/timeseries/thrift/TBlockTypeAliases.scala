/*
 * Per TBlockType member, gives an alias for the wrapped struct, a helper that rewraps the member
 * around a passthrough-stripped struct, and key and value manifests set to None.
 */
package io.jalvolia.oss.timeseries.thrift

object TBlockTypeAliases {
  import TBlockType._

  type SampleAlias = TSampledBlockType

  def withoutPassthroughFields_Sample(
    obj: Sample
  ): Sample = {
    Sample(TSampledBlockType.withoutPassthroughFields(obj.sample))
  }

  val SampleKeyTypeManifest: Option[scala.reflect.Manifest[_]] = None
  val SampleValueTypeManifest: Option[scala.reflect.Manifest[_]] = None

  type TupleAlias = TTupleBlockType

  def withoutPassthroughFields_Tuple(
    obj: Tuple
  ): Tuple = {
    Tuple(TTupleBlockType.withoutPassthroughFields(obj.tuple))
  }

  /**
   * Tuple alone also gets a default value, an all-defaults TTupleBlockType.
   */
  val TupleDefaultValue: TupleAlias = TTupleBlockType()

  val TupleKeyTypeManifest: Option[scala.reflect.Manifest[_]] = None
  val TupleValueTypeManifest: Option[scala.reflect.Manifest[_]] = None

}
