/*
 * A Thrift union with two variants, tuple and sample, plus a variant that keeps a field it did not
 * recognise as a raw blob. The companion object is the codec. `decode` hands the protocol to
 * `TBlockTypeDecoder` together with `UnknownUnionField.apply`, and `encode` calls the variant's
 * own `write`. That `write` emits a struct holding a single field, then a stop marker. The sealed
 * trait links every instance back to the companion through `_codec`.
 */
package io.jalvolia.oss.timeseries.thrift

import com.twitter.scrooge.{
  TFieldBlob, ThriftStructFieldInfo, ThriftUnion
}
import scala.collection.immutable.{Map => immutable$Map}
import org.apache.thrift.protocol.TProtocol
object TBlockType extends com.twitter.scrooge.ValidatingThriftStructCodec3[TBlockType] {

  val Union = new org.apache.thrift.protocol.TStruct("TBlockType")
  /**
   * Each variant has a field id (-1 for tuple, 1 for sample) and a STRUCT type, and `write` puts
   * both on the wire before the nested value. Changing either one changes the encoded format.
   */
  val TupleField = new org.apache.thrift.protocol.TField("tuple", org.apache.thrift.protocol.TType.STRUCT, -1)
  val TupleFieldManifest = implicitly[Manifest[TBlockType.Tuple]]
  val SampleField = new org.apache.thrift.protocol.TField("sample", org.apache.thrift.protocol.TType.STRUCT, 1)
  val SampleFieldManifest = implicitly[Manifest[TBlockType.Sample]]

  /**
   * Field information in declaration order.
   */
  lazy val fieldInfos: scala.List[com.twitter.scrooge.ThriftUnionFieldInfo[_ <: TBlockType, _]] = scala.List[com.twitter.scrooge.ThriftUnionFieldInfo[_ <: TBlockType, _]](
    new com.twitter.scrooge.ThriftUnionFieldInfo[TBlockType.Tuple, TBlockTypeAliases.TupleAlias](
      TBlockType.Tuple.fieldInfo,
      {x: TBlockType.Tuple => TBlockType.Tuple.unapply(x) }
    ),
    new com.twitter.scrooge.ThriftUnionFieldInfo[TBlockType.Sample, TBlockTypeAliases.SampleAlias](
      TBlockType.Sample.fieldInfo,
      {x: TBlockType.Sample => TBlockType.Sample.unapply(x) }
    )
  )

  lazy val structAnnotations: immutable$Map[String, String] =
    immutable$Map.empty[String, String]

  /**
   * Checks that the struct is a valid as a new instance. If there are any missing required or
   * construction required fields, return a non-empty list.
   */
  override def validateNewInstance(item: TBlockType): scala.Seq[com.twitter.scrooge.validation.Issue] = {
    // Only the carried value is validated. The variant's own class adds nothing beyond what
    // `containedValue` returns.
    validateField(item.containedValue)
  }

  def withoutPassthroughFields(struct: TBlockType): TBlockType =
    // Covers all three subclasses of the sealed trait. The unknown variant is returned unchanged,
    // because it holds a blob rather than a typed value with fields to strip.
    struct match {
      case tuple: TBlockType.Tuple =>
        TBlockTypeAliases.withoutPassthroughFields_Tuple(tuple)
      case sample: TBlockType.Sample =>
        TBlockTypeAliases.withoutPassthroughFields_Sample(sample)
      case unknown: TBlockType.UnknownUnionField => unknown
    }

  def apply(_iprot: TProtocol): TBlockType =
    decode(_iprot)

  override def encode(_item: TBlockType, _oprot: TProtocol): Unit = {
    _item.write(_oprot)
  }

  override def decode(_iprot: TProtocol): TBlockType =
    // `UnknownUnionField.apply` goes to the decoder as the constructor for the unrecognised-field
    // case.
    TBlockTypeDecoder(_iprot, UnknownUnionField.apply)

  /**
   * Can be built with no arguments, in which case it uses `TupleDefaultValue`.
   */
  case class Tuple (
    tuple: TBlockTypeAliases.TupleAlias = TBlockTypeAliases.TupleDefaultValue
  ) extends TBlockType {
    protected type ContainedType = TBlockTypeAliases.TupleAlias

    def containedValue(): ContainedType = tuple

    def unionStructFieldInfo: Option[ThriftStructFieldInfo] = Some(TBlockType.Tuple.fieldInfo)

    override def write(_oprot: TProtocol): Unit = {
      // A null value throws before `writeStructBegin`, so nothing is written for it.
      if (tuple == null) throw new org.apache.thrift.protocol.TProtocolException("Cannot write a TUnion with no set value!")
      _oprot.writeStructBegin(Union)
      if (tuple ne null) {
        _oprot.writeFieldBegin(TupleField)
        tuple.write(_oprot)
        _oprot.writeFieldEnd()
      }    
      // The stop marker ends the union's field list, which here holds exactly one field.
      _oprot.writeFieldStop()
      _oprot.writeStructEnd()
    }
  }

  object Tuple extends (TBlockTypeAliases.TupleAlias => TBlockType.Tuple) {
    def withoutPassthroughFields(
      obj: TBlockType.Tuple
    ): TBlockType.Tuple =
      TBlockTypeAliases.withoutPassthroughFields_Tuple(obj)

    val fieldInfo: ThriftStructFieldInfo =
      // The field is marked neither optional nor required, and it carries no type or field
      // annotations.
      new ThriftStructFieldInfo(
        TBlockType.TupleField,
        false,
        false,
        manifest[TTupleBlockType],
        TBlockTypeAliases.TupleKeyTypeManifest,
        TBlockTypeAliases.TupleValueTypeManifest,
        immutable$Map.empty[String, String],
        immutable$Map.empty[String, String]
      )
  }

  /**
   * Unlike `Tuple`, this variant has no default, so the sample value must always be supplied.
   */
  case class Sample (
    sample: TBlockTypeAliases.SampleAlias
  ) extends TBlockType {
    protected type ContainedType = TBlockTypeAliases.SampleAlias

    def containedValue(): ContainedType = sample

    def unionStructFieldInfo: Option[ThriftStructFieldInfo] = Some(TBlockType.Sample.fieldInfo)

    override def write(_oprot: TProtocol): Unit = {
      if (sample == null) throw new org.apache.thrift.protocol.TProtocolException("Cannot write a TUnion with no set value!")
      _oprot.writeStructBegin(Union)
      if (sample ne null) {
        _oprot.writeFieldBegin(SampleField)
        sample.write(_oprot)
        _oprot.writeFieldEnd()
      }    
      _oprot.writeFieldStop()
      _oprot.writeStructEnd()
    }
  }

  object Sample extends (TBlockTypeAliases.SampleAlias => TBlockType.Sample) {
    def withoutPassthroughFields(
      obj: TBlockType.Sample
    ): TBlockType.Sample =
      TBlockTypeAliases.withoutPassthroughFields_Sample(obj)

    val fieldInfo: ThriftStructFieldInfo =
      new ThriftStructFieldInfo(
        TBlockType.SampleField,
        false,
        false,
        manifest[TSampledBlockType],
        TBlockTypeAliases.SampleKeyTypeManifest,
        TBlockTypeAliases.SampleValueTypeManifest,
        immutable$Map.empty[String, String],
        immutable$Map.empty[String, String]
      )
  }

  /**
   * Keeps the raw field, so an unrecognised field survives a decode and re-encode. Its `write`
   * emits the blob inside the union struct.
   */
  case class UnknownUnionField private[TBlockType] (field: TFieldBlob) extends TBlockType {
    protected type ContainedType = scala.Unit

    def containedValue(): ContainedType = ()

    /**
     * Returns `None` because the blob matches no declared field, which also keeps it out of
     * `fieldInfos`-based lookups.
     */
    def unionStructFieldInfo: Option[ThriftStructFieldInfo] = None

    override def write(_oprot: TProtocol): Unit = {
      _oprot.writeStructBegin(Union)
      field.write(_oprot)
      _oprot.writeFieldStop()
      _oprot.writeStructEnd()
    }
  }
}

sealed trait TBlockType 
  extends ThriftUnion
  with com.twitter.scrooge.ThriftStruct
  with com.twitter.scrooge.ValidatingThriftStruct[TBlockType]
{

  /**
   * Each union value finds its codec here, so encoding and validation go through the companion
   * object.
   */
  def _codec: com.twitter.scrooge.ValidatingThriftStructCodec3[TBlockType] = TBlockType

}
