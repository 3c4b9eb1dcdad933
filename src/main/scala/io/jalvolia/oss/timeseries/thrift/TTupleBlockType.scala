/*
 * Defines the codec and trait for a Thrift struct that declares no fields of its own. decode reads
 * fields until STOP and stores each one, keyed by id, as a TFieldBlob in the map held by
 * Immutable. write sends those blobs back between the struct start and the stop marker. The
 * product has no elements, so equality depends only on the passthrough maps: two instances are
 * equal only when they carried the same unknown fields. Both apply and withoutPassthroughFields
 * return an instance with an empty map.
 */
package io.jalvolia.oss.timeseries.thrift

import com.twitter.scrooge.{TFieldBlob, ThriftStruct, ThriftStructFieldInfo, ValidatingThriftStruct, ValidatingThriftStructCodec3}
import org.apache.thrift.protocol._
import scala.collection.immutable.{Map => immutableMap}
import scala.collection.mutable.Builder

/**
 * The tuple block type has no fields of its own. Every field met on decode is kept as a
 * passthrough blob and written again.
 */
object TTupleBlockType extends ValidatingThriftStructCodec3[TTupleBlockType] {
  /**
   * Shared empty map that decode uses when it meets no fields, so no builder is allocated for an
   * empty struct.
   */
  val NoPassthroughFields = immutableMap.empty[Short, TFieldBlob]
  val Struct = new TStruct("TTupleBlockType")

  /**
   * Empty because the struct declares no fields, which matches validateNewInstance reporting no
   * issues.
   */
  lazy val fieldInfos: scala.List[ThriftStructFieldInfo] = scala.List.empty[ThriftStructFieldInfo]

  lazy val structAnnotations: immutableMap[String, String] =
    immutableMap[String, String]()

  override def validateNewInstance(item: TTupleBlockType): scala.Seq[com.twitter.scrooge.validation.Issue] =
    scala.Nil

  /**
   * Ignores original, so every unknown field is dropped and the result equals apply().
   */
  def withoutPassthroughFields(original: TTupleBlockType): TTupleBlockType =
    new Immutable()

  override def encode(_item: TTupleBlockType, _oproto: TProtocol): _root_.scala.Unit = {
    _item.write(_oproto)
  }

  override def decode(_iprot: TProtocol): TTupleBlockType = {
    // Created on the first field only, and stays null for a struct that holds nothing but STOP.
    var _passthroughFields: Builder[(Short, TFieldBlob), immutableMap[Short, TFieldBlob]] = null
    var _done = false

    _iprot.readStructBegin()
    while (!_done) {
      val _field = _iprot.readFieldBegin()
      if (_field.`type` == TType.STOP) {
        _done = true
      } else {
        // Every id counts as unknown here. If an id arrives twice, the later blob replaces the
        // earlier one in the map.
        if (_passthroughFields == null)
          _passthroughFields = immutableMap.newBuilder[Short, TFieldBlob]
        // TFieldBlob.read consumes the field's value, so readFieldEnd below runs only after the
        // payload has been read.
        _passthroughFields += (_field.id -> TFieldBlob.read(_field, _iprot))
        _iprot.readFieldEnd()
      }
    }
    _iprot.readStructEnd()

    // For example, input holding a single i32 field 3 gives Immutable(Map(3 -> blob)).
    new Immutable(
      if (_passthroughFields == null)
        NoPassthroughFields
      else
        _passthroughFields.result()
    )
  }

  def apply(): TTupleBlockType =
    new Immutable()

  /**
   * The default read-only implementation of TTupleBlockType. Use TTupleBlockType.apply to
   * construct new instances.
   */
  class Immutable(
      override val _passthroughFields: immutableMap[Short, TFieldBlob])
    extends TTupleBlockType {
    /**
     * Builds an instance with no passthrough fields, which is what apply and
     * withoutPassthroughFields return.
     */
    def this() = this(immutableMap.empty)
  }
}

trait TTupleBlockType
  extends ThriftStruct
  with scala.Product
  with ValidatingThriftStruct[TTupleBlockType]
  with java.io.Serializable
{
  import TTupleBlockType._

  /**
   * Empty by default; Immutable overrides it with the decoded map.
   */
  def _passthroughFields: immutableMap[Short, TFieldBlob] = immutableMap.empty

  override def write(_oprot: TProtocol): _root_.scala.Unit = {
    _oprot.writeStructBegin(Struct)
    if (_passthroughFields.nonEmpty) {
      // Blobs are written in the map's iteration order.
      _passthroughFields.values.foreach { _.write(_oprot) }
    }
    // The stop marker is written even when there are no fields, so an empty struct is encoded as a
    // struct start followed by stop.
    _oprot.writeFieldStop()
    _oprot.writeStructEnd()
  }

  override def canEqual(other: Any): Boolean = other.isInstanceOf[TTupleBlockType]

  /**
   * productArity is 0 and the iterator is empty, so the result depends only on the passthrough
   * maps.
   */
  private def _equals(x: TTupleBlockType, y: TTupleBlockType): Boolean =
      x.productArity == y.productArity &&
      x.productIterator.sameElements(y.productIterator) &&
      x._passthroughFields == y._passthroughFields

  override def equals(other: Any): Boolean =
    canEqual(other) &&
      _equals(this, other.asInstanceOf[TTupleBlockType])

  /**
   * Hashes the product prefix and the (absent) elements, so passthrough fields are not included;
   * equal instances still hash alike.
   */
  override def hashCode(): Int = _root_.scala.runtime.ScalaRunTime._hashCode(this)

  override def toString(): _root_.scala.Predef.String = _root_.scala.runtime.ScalaRunTime._toString(this)


  override def productArity: Int = 0

  /**
   * There are no elements, so every index throws.
   */
  override def productElement(n: Int): Any = throw new IndexOutOfBoundsException(n.toString())

  override def productPrefix: _root_.scala.Predef.String = "TTupleBlockType"

  def _codec: ValidatingThriftStructCodec3[TTupleBlockType] = TTupleBlockType
}
