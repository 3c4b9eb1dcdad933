/*
 * Defines a Thrift struct carrying one required 64-bit sampleRate at field id -1, with a companion
 * codec that reads and writes it through any TProtocol. Decoding walks the fields until STOP and
 * stores sampleRate. Any unknown field is kept as a raw blob in a passthrough map. Input that
 * lacks sampleRate, or sends it with a non-I64 type, is rejected. A LazyTProtocol yields a
 * LazyImmutable that remembers the decoded byte range so it can re-emit it verbatim, while other
 * protocols yield a plain Immutable. The trait supplies writing, field-blob access, copy, equality
 * and Product behaviour for Immutable, LazyImmutable and Proxy, and its modifying methods return a
 * new Immutable.
 */
package io.jalvolia.oss.timeseries.thrift

import com.twitter.io.Buf
import com.twitter.scrooge.{LazyTProtocol, TFieldBlob, ThriftStruct, ThriftStructCodec3, ThriftStructFieldInfo, ThriftStructMetaData, ValidatingThriftStruct, ValidatingThriftStructCodec3}
import org.apache.thrift.protocol._
import org.apache.thrift.transport.TMemoryBuffer
import scala.collection.immutable.{Map => immutableMap}
import scala.collection.mutable.Builder

object TSampledBlockType extends ValidatingThriftStructCodec3[TSampledBlockType] {
  /**
   * Shared empty map used when decoding met no unknown fields, so those instances do not build
   * one.
   */
  val NoPassthroughFields = immutableMap.empty[Short, TFieldBlob]
  val Struct = new TStruct("TSampledBlockType")
  /**
   * Descriptor written ahead of the value; its id -1 is the key matched in decoding, getFieldBlob,
   * setField and unsetField.
   */
  val SampleRateField = new TField("sampleRate", TType.I64, -1)
  val SampleRateFieldManifest = implicitly[Manifest[Long]]

  /**
   * Metadata for the single sampleRate field, typed Long, with no key or value types, no
   * annotations and no default, built on first access.
   */
  lazy val fieldInfos: scala.List[ThriftStructFieldInfo] = scala.List[ThriftStructFieldInfo](
    new ThriftStructFieldInfo(
      SampleRateField,
      false,
      true,
      SampleRateFieldManifest,
      _root_.scala.None,
      _root_.scala.None,
      immutableMap[String, String](),
      immutableMap[String, String](),
      _root_.scala.None
    )
  )

  lazy val structAnnotations: immutableMap[String, String] =
    immutableMap[String, String]()

  /**
   * Checks that all required fields are non-null.
   */
  def validate(_item: TSampledBlockType): _root_.scala.Unit = {
  }

  /**
   * Runs field validation on sampleRate and gathers any issues into a list; an empty list means
   * nothing was reported.
   */
  override def validateNewInstance(item: TSampledBlockType): scala.Seq[com.twitter.scrooge.validation.Issue] = {
    val buf = scala.collection.mutable.ListBuffer.empty[com.twitter.scrooge.validation.Issue]
    buf ++= validateField(item.sampleRate)
    buf.toList
  }

  /**
   * Copies only sampleRate into a fresh Immutable, dropping unknown fields that decoding had kept.
   */
  def withoutPassthroughFields(original: TSampledBlockType): TSampledBlockType =
    new Immutable(
      sampleRate = original.sampleRate
    )

  override def encode(_item: TSampledBlockType, _oproto: TProtocol): _root_.scala.Unit = {
    _item.write(_oproto)
  }

  /**
   * Same field loop as eagerDecode, but it records the protocol offset before and after the struct
   * so the result can later replay those exact bytes.
   */
  private[this] def lazyDecode(_iprot: LazyTProtocol): TSampledBlockType = {

    var sampleRate: Long = 0L
    var _got_sampleRate = false
    // Left null until an unknown field appears, so a struct with only sampleRate allocates no
    // builder.
    var _passthroughFields: Builder[(Short, TFieldBlob), immutableMap[Short, TFieldBlob]] = null
    var _done = false
    // Captured before readStructBegin so the saved range covers the whole struct encoding.
    val _start_offset = _iprot.offset

    _iprot.readStructBegin()
    while (!_done) {
      val _field = _iprot.readFieldBegin()
      if (_field.`type` == TType.STOP) {
        _done = true
      } else {
        _field.id match {
          // Field -1 must arrive as I64; any other wire type aborts decoding with a message naming
          // both types. If -1 appears twice, the later value wins.
          case -1 =>
            _field.`type` match {
              case TType.I64 =>
                sampleRate = readSampleRateValue(_iprot)
                _got_sampleRate = true
              case _actualType =>
                val _expectedType = TType.I64
                throw new TProtocolException(
                  "Received wrong type for field 'sampleRate' (expected=%s, actual=%s).".format(
                    ttypeToString(_expectedType),
                    ttypeToString(_actualType)
                  )
                )
            }
          // Unknown ids are read whole as blobs and kept so that write can emit them again; a
          // repeated id keeps its last blob.
          case _ =>
            if (_passthroughFields == null)
              _passthroughFields = immutableMap.newBuilder[Short, TFieldBlob]
            _passthroughFields += (_field.id -> TFieldBlob.read(_field, _iprot))
        }
        _iprot.readFieldEnd()
      }
    }
    _iprot.readStructEnd()

    // Checked after the loop, so sampleRate may appear anywhere among the fields, but a struct
    // that reaches STOP without it is rejected.
    if (!_got_sampleRate) throw new TProtocolException("Required field 'sampleRate' was not found in serialized data for struct TSampledBlockType")
    new LazyImmutable(
      _iprot,
      _iprot.buffer,
      _start_offset,
      _iprot.offset,
      sampleRate,
      if (_passthroughFields == null)
        NoPassthroughFields
      else
        _passthroughFields.result()
    )
  }

  /**
   * The lazy path is chosen only for a LazyTProtocol, since only it exposes the buffer and offsets
   * that LazyImmutable needs.
   */
  override def decode(_iprot: TProtocol): TSampledBlockType =
    _iprot match {
      case i: LazyTProtocol => lazyDecode(i)
      case i => eagerDecode(i)
    }

  private[thrift] def eagerDecode(_iprot: TProtocol): TSampledBlockType = {
    var sampleRate: Long = 0L
    var _got_sampleRate = false
    var _passthroughFields: Builder[(Short, TFieldBlob), immutableMap[Short, TFieldBlob]] = null
    var _done = false

    _iprot.readStructBegin()
    while (!_done) {
      val _field = _iprot.readFieldBegin()
      if (_field.`type` == TType.STOP) {
        _done = true
      } else {
        _field.id match {
          case -1 =>
            _field.`type` match {
              case TType.I64 =>
                sampleRate = readSampleRateValue(_iprot)
                _got_sampleRate = true
              case _actualType =>
                val _expectedType = TType.I64
                throw new TProtocolException(
                  "Received wrong type for field 'sampleRate' (expected=%s, actual=%s).".format(
                    ttypeToString(_expectedType),
                    ttypeToString(_actualType)
                  )
                )
            }
          case _ =>
            if (_passthroughFields == null)
              _passthroughFields = immutableMap.newBuilder[Short, TFieldBlob]
            _passthroughFields += (_field.id -> TFieldBlob.read(_field, _iprot))
        }
        _iprot.readFieldEnd()
      }
    }
    _iprot.readStructEnd()

    // Same rule as the lazy path: the struct is rejected when field -1 never arrived.
    if (!_got_sampleRate) throw new TProtocolException("Required field 'sampleRate' was not found in serialized data for struct TSampledBlockType")
    new Immutable(
      sampleRate,
      if (_passthroughFields == null)
        NoPassthroughFields
      else
        _passthroughFields.result()
    )
  }

  /**
   * Builds an instance with an empty passthrough map.
   */
  def apply(
    sampleRate: Long
  ): TSampledBlockType =
    new Immutable(
      sampleRate
    )

  /**
   * Always matches, because sampleRate is a primitive that is always present.
   */
  def unapply(_item: TSampledBlockType): _root_.scala.Option[Long] = _root_.scala.Some(_item.sampleRate)


  @inline private[thrift] def readSampleRateValue(_iprot: TProtocol): Long = {
    _iprot.readI64()
  }

  /**
   * Writes the header, then the value, then the field end; write calls this before any passthrough
   * fields.
   */
  @inline private def writeSampleRateField(sampleRate_item: Long, _oprot: TProtocol): _root_.scala.Unit = {
    _oprot.writeFieldBegin(SampleRateField)
    writeSampleRateValue(sampleRate_item, _oprot)
    _oprot.writeFieldEnd()
  }

  @inline private def writeSampleRateValue(sampleRate_item: Long, _oprot: TProtocol): _root_.scala.Unit = {
    _oprot.writeI64(sampleRate_item)
  }


  /**
   * Codec view that forwards encode, decode and metadata to the companion, so decoding through it
   * can still produce a LazyImmutable.
   */
  object Immutable extends ThriftStructCodec3[TSampledBlockType] {
    override def encode(_item: TSampledBlockType, _oproto: TProtocol): _root_.scala.Unit = { _item.write(_oproto) }
    override def decode(_iprot: TProtocol): TSampledBlockType = TSampledBlockType.decode(_iprot)
    override lazy val metaData: ThriftStructMetaData[TSampledBlockType] = TSampledBlockType.metaData
  }

  /**
   * The default read-only implementation of TSampledBlockType.  You typically should not need to
   * directly reference this class; instead, use the TSampledBlockType.apply method to construct
   * new instances.
   */
  class Immutable(
      val sampleRate: Long,
      override val _passthroughFields: immutableMap[Short, TFieldBlob])
    extends TSampledBlockType {
    /**
     * Used by apply and withoutPassthroughFields; the passthrough map starts empty.
     */
    def this(
      sampleRate: Long
    ) = this(
      sampleRate,
      immutableMap.empty
    )
  }

  /**
   * This is another Immutable, this however keeps the bytes it was decoded from and writes
   * them back as-is when written to a LazyTProtocol.
   */
  private[this] class LazyImmutable(
      _proto: LazyTProtocol,
      _buf: Array[Byte],
      _start_offset: Int,
      _end_offset: Int,
      val sampleRate: Long,
      override val _passthroughFields: immutableMap[Short, TFieldBlob])
    extends TSampledBlockType {

    /**
     * For example, if the struct was decoded from offsets 10 to 30, writing to a LazyTProtocol
     * copies those 20 bytes unchanged, skipping re-encoding and validate. Any other protocol falls
     * back to the field-by-field write.
     */
    override def write(_oprot: TProtocol): _root_.scala.Unit = {
      _oprot match {
        case i: LazyTProtocol => i.writeRaw(_buf, _start_offset, _end_offset - _start_offset)
        case _ => super.write(_oprot)
      }
    }


    /**
     * Cached on first use; every input is a val, so the value cannot change afterwards.
     */
    override lazy val hashCode: Int = super.hashCode
  }

  /**
   * This Proxy trait allows you to extend the TSampledBlockType trait with additional state or
   * behavior and implement the read-only methods from TSampledBlockType using an underlying
   * instance.
   */
  trait Proxy extends TSampledBlockType {
    /**
     * Supplies the wrapped instance; reads of sampleRate and the passthrough fields go to it on
     * each call.
     */
    protected def _underlying_TSampledBlockType: TSampledBlockType
    override def sampleRate: Long = _underlying_TSampledBlockType.sampleRate
    override def _passthroughFields: immutableMap[Short, TFieldBlob] = _underlying_TSampledBlockType._passthroughFields
  }
}

trait TSampledBlockType
  extends ThriftStruct
  with scala.Product1[Long]
  with ValidatingThriftStruct[TSampledBlockType]
  with java.io.Serializable
{
  import TSampledBlockType._

  def sampleRate: Long

  /**
   * Default for instances built without decoding; Immutable and LazyImmutable override it.
   */
  def _passthroughFields: immutableMap[Short, TFieldBlob] = immutableMap.empty

  def _1: Long = sampleRate

  /**
   * Gets a field value encoded as a binary blob using TCompactProtocol.  If the specified field
   * is present in the passthrough map, that value is returned.  Otherwise, if the specified field
   * is known and not optional and set to None, then the field is serialized and returned.
   */
  def getFieldBlob(_fieldId: Short): _root_.scala.Option[TFieldBlob] = {
    // Lazy so that the buffer and protocol are created only when field -1 has to be encoded; an
    // unknown id with no stored blob allocates nothing.
    lazy val _buff = new TMemoryBuffer(32)
    lazy val _oprot = new TCompactProtocol(_buff)
    // A stored passthrough blob is returned as is, before any encoding is tried.
    _passthroughFields.get(_fieldId) match {
      case blob: _root_.scala.Some[TFieldBlob] => blob
      case _root_.scala.None => {
        val _fieldOpt: _root_.scala.Option[TField] =
          _fieldId match {
            case -1 =>
              writeSampleRateValue(sampleRate, _oprot)
              _root_.scala.Some(TSampledBlockType.SampleRateField)
            case _ => _root_.scala.None
          }
        _fieldOpt match {
          case _root_.scala.Some(_field) =>
            // Wraps the buffer's backing array from 0 to the written length. Only the
            // compact-encoded value is included, not a field header.
            _root_.scala.Some(new TFieldBlob(_field, Buf.ByteArray.Owned(_buff.getArray, 0, _buff.length)))
          case _root_.scala.None => _root_.scala.None
        }
      }
    }
  }

  /**
   * Collects TCompactProtocol-encoded field values according to `getFieldBlob` into a map.
   */
  def getFieldBlobs(ids: TraversableOnce[Short]): immutableMap[Short, TFieldBlob] =
    (ids flatMap { id => getFieldBlob(id) map { id -> _ } }).toMap

  /**
   * Sets a field using a TCompactProtocol-encoded binary blob.  If the field is a known
   * field, the blob is decoded and the resulting typed value is set.  If the field is
   * unknown, the blob is placed in the passthrough fields map, where it can be retrieved
   * with `getFieldBlob` or `getFieldBlobs`
   */
  def setField(_blob: TFieldBlob): TSampledBlockType = {
    var sampleRate: Long = this.sampleRate
    var _passthroughFields = this._passthroughFields
    // For example, a blob with id 7 is added to the passthrough map, replacing any earlier id 7. A
    // blob with id -1 is decoded as I64 and replaces sampleRate.
    _blob.id match {
      case -1 =>
        sampleRate = readSampleRateValue(_blob.read)
      case _ => _passthroughFields += (_blob.id -> _blob)
    }
    new Immutable(
      sampleRate,
      _passthroughFields
    )
  }

  /**
   * If the specified field is optional, it is set to None.  Otherwise, if the field is
   * known, it is reverted to its default value; if the field is unknown, it is removed
   * from the `passthroughFields` map, if present.
   */
  def unsetField(_fieldId: Short): TSampledBlockType = {
    var sampleRate: Long = this.sampleRate

    // Field -1 reverts to 0, and any other id only drops its passthrough entry; removing an absent
    // id leaves the map unchanged.
    _fieldId match {
      case -1 =>
        sampleRate = 0L
      case _ =>
    }
    new Immutable(
      sampleRate,
      _passthroughFields - _fieldId
    )
  }

  def unsetSampleRate: TSampledBlockType = unsetField(-1)


  /**
   * Validation runs first, then sampleRate, then each passthrough blob in map order, then STOP, so
   * unknown fields survive a decode-and-write round trip.
   */
  override def write(_oprot: TProtocol): _root_.scala.Unit = {
    TSampledBlockType.validate(this)
    _oprot.writeStructBegin(Struct)
    writeSampleRateField(sampleRate, _oprot)
    if (_passthroughFields.nonEmpty) {
      _passthroughFields.values.foreach { _.write(_oprot) }
    }
    _oprot.writeFieldStop()
    _oprot.writeStructEnd()
  }

  /**
   * Both arguments default to the current values; the result is always an Immutable, even when
   * called on a LazyImmutable or Proxy.
   */
  def copy(
    sampleRate: Long = this.sampleRate,
    _passthroughFields: immutableMap[Short, TFieldBlob] = this._passthroughFields
  ): TSampledBlockType =
    new Immutable(
      sampleRate,
      _passthroughFields
    )

  override def canEqual(other: Any): Boolean = other.isInstanceOf[TSampledBlockType]

  /**
   * Compares sampleRate through the product elements, then the passthrough maps. Two structs with
   * equal sampleRate but different unknown fields are therefore not equal.
   */
  private def _equals(x: TSampledBlockType, y: TSampledBlockType): Boolean =
      x.productArity == y.productArity &&
      x.productIterator.sameElements(y.productIterator) &&
      x._passthroughFields == y._passthroughFields

  override def equals(other: Any): Boolean =
    canEqual(other) &&
      _equals(this, other.asInstanceOf[TSampledBlockType])

  /**
   * Hashes the product prefix and sampleRate only, leaving passthrough fields out; equal values
   * still hash alike because they share sampleRate.
   */
  override def hashCode(): Int = _root_.scala.runtime.ScalaRunTime._hashCode(this)

  override def toString(): _root_.scala.Predef.String = _root_.scala.runtime.ScalaRunTime._toString(this)


  override def productArity: Int = 1

  /**
   * Only index 0 exists; any other index throws.
   */
  override def productElement(n: Int): Any = n match {
    case 0 => this.sampleRate
    case _ => throw new IndexOutOfBoundsException(n.toString())
  }

  override def productPrefix: _root_.scala.Predef.String = "TSampledBlockType"

  /**
   * Lets code holding any instance reach the companion codec for encoding, decoding and
   * validation.
   */
  def _codec: ValidatingThriftStructCodec3[TSampledBlockType] = TSampledBlockType
}
