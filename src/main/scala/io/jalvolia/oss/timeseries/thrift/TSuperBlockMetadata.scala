/*
 * Defines a Thrift struct with two required fields, an Int version under field id -1 and a nested
 * TBlockType struct under id 1, and keeps any unknown fields as raw blobs so they can be written
 * back. The companion object is the codec. Decode takes a lazy path for a LazyTProtocol, which
 * records the struct's byte range so re-writing can copy those bytes, and an eager path for any
 * other protocol. Both paths reject a wrong wire type or a missing required field. The trait
 * supplies writing, copying, per-field blob access and equality over both fields plus the
 * passthrough map.
 */
package io.jalvolia.oss.timeseries.thrift

import com.twitter.io.Buf
import com.twitter.scrooge.{
  LazyTProtocol,
  TFieldBlob, ThriftStruct, ThriftStructFieldInfo, ThriftStructMetaData,
  ValidatingThriftStruct, ValidatingThriftStructCodec3, ThriftStructCodec3}
import org.apache.thrift.protocol._
import org.apache.thrift.transport.TMemoryBuffer
import scala.collection.mutable.Builder

object TSuperBlockMetadata extends ValidatingThriftStructCodec3[TSuperBlockMetadata]  with Serializable {

  /**
   * Checks that all required fields are non-null.
   */
  def validate(_item: TSuperBlockMetadata): Unit = {
    // Only blockType is checked, because version is a primitive Int with no null state. write
    // calls this first, so an instance with a null blockType, such as one returned by
    // unsetBlockType, throws before any bytes reach the protocol.
    if (_item.blockType == null) throw new TProtocolException("Required field blockType cannot be null")
  }

  /**
   * Shared empty map used by both decoders when no unknown field was seen, so a decode with no
   * extras builds no map.
   */
  val NoPassthroughFields: Map[Short, TFieldBlob] = Map.empty[Short, TFieldBlob]

  val Struct: TStruct = new TStruct("TSuperBlockMetadata")
  /**
   * Field id -1 is the key that decode, getFieldBlob, setField and unsetField all match on for
   * version.
   */
  val VersionField: TField = new TField("version", TType.I32, -1)
  val VersionFieldManifest: Manifest[Int] = _root_.scala.Predef.implicitly[Manifest[Int]]
  val BlockTypeField: TField = new TField("blockType", TType.STRUCT, 1)
  val BlockTypeFieldManifest: Manifest[TBlockType] = _root_.scala.Predef.implicitly[Manifest[TBlockType]]

  /**
   * Field information in declaration order.
   */
  lazy val fieldInfos: scala.List[ThriftStructFieldInfo] = scala.List[ThriftStructFieldInfo](
    new ThriftStructFieldInfo(
      VersionField,
      false,
      true,
      VersionFieldManifest,
      None,
      None,
      Map.empty[String, String],
      Map.empty[String, String],
      None
    ),
    new ThriftStructFieldInfo(
      BlockTypeField,
      false,
      true,
      BlockTypeFieldManifest,
      None,
      None,
      Map.empty[String, String],
      Map.empty[String, String],
      None
    )
  )

  lazy val structAnnotations: Map[String, String] =
    Map.empty[String, String]

  /**
   * Checks that the struct is a valid as a new instance. If there are any missing required or
   * construction validation failures, this will return a sequence of [[com.twitter.scrooge.validation.Issue]]
   * describing each of the errors found.
   *
   * Includes construction validation failures, which will also be returned from
   * `validateField` and `validate`.
   */
  def validateNewInstance(item: TSuperBlockMetadata): scala.Seq[com.twitter.scrooge.validation.Issue] = {
    val buf = scala.collection.mutable.ListBuffer.empty[com.twitter.scrooge.validation.Issue]
    buf ++= validateField(item.version)
    // Index 1 is blockType's entry because fieldInfos lists fields in declaration order, with
    // version first.
    if (item.blockType == null) buf += com.twitter.scrooge.validation.MissingRequiredField(fieldInfos(1))
    buf ++= validateField(item.blockType)
    buf.toList
  }

  /**
   * Unknown fields are dropped at this level and, through TBlockType, in the nested struct. The
   * result is always a plain Immutable, so a LazyImmutable passed in loses its raw-byte write
   * path.
   */
  def withoutPassthroughFields(original: TSuperBlockMetadata): TSuperBlockMetadata =
    new Immutable(
      version = original.version,
      blockType = TBlockType.withoutPassthroughFields(original.blockType)
    )

  override def encode(_item: TSuperBlockMetadata, _oproto: TProtocol): Unit = {
    _item.write(_oproto)
  }

  /**
   * Same field loop as eagerDecode, but it also records where the struct starts and ends in the
   * protocol's buffer, so the result can re-emit those exact bytes.
   */
  private[this] def lazyDecode(_iprot: LazyTProtocol): TSuperBlockMetadata = {

    var version: Int = 0
    var _got_version = false
    var blockType: TBlockType = null
    var _got_blockType = false
    var _passthroughFields: Builder[(Short, TFieldBlob), Map[Short, TFieldBlob]] = null
    var _done = false
    // Taken before readStructBegin and paired with the offset after readStructEnd, so the saved
    // range covers the struct's whole encoding, including its stop marker.
    val _start_offset = _iprot.offset

    _iprot.readStructBegin()
    // Fields may arrive in any order until STOP. A repeated id overwrites the earlier value, so
    // the last occurrence wins, and this holds for passthrough entries as well.
    while (!_done) {
      val _field = _iprot.readFieldBegin()
      if (_field.`type` == TType.STOP) {
        _done = true
      } else {
        _field.id match {
          case -1 =>
            _field.`type` match {
              case TType.I32 =>
                version = readVersionValue(_iprot)
                _got_version = true
              // A known id with the wrong wire type is an error rather than being skipped or kept
              // as passthrough.
              case _actualType =>
                val _expectedType = TType.I32
                throw new TProtocolException(
                  "Received wrong type for field 'version' (expected=%s, actual=%s).".format(
                    ttypeToString(_expectedType),
                    ttypeToString(_actualType)
                  )
                )
            }
          case 1 =>
            _field.`type` match {
              case TType.STRUCT =>
                blockType = readBlockTypeValue(_iprot)
                _got_blockType = true
              case _actualType =>
                val _expectedType = TType.STRUCT
                throw new TProtocolException(
                  "Received wrong type for field 'blockType' (expected=%s, actual=%s).".format(
                    ttypeToString(_expectedType),
                    ttypeToString(_actualType)
                  )
                )
            }
          case _ =>
            // The builder is created only on the first unknown field.
            if (_passthroughFields == null)
              _passthroughFields = Map.newBuilder[Short, TFieldBlob]
            // The blob captures the field header and its encoded value, so write can later emit it
            // unchanged.
            _passthroughFields += (_field.id -> TFieldBlob.read(_field, _iprot))
        }
        _iprot.readFieldEnd()
      }
    }
    _iprot.readStructEnd()

    // Presence is tracked with flags rather than values, because a version of 0 is a legitimate
    // decoded value.
    if (!_got_version) throw new TProtocolException("Required field 'version' was not found in serialized data for struct TSuperBlockMetadata")
    if (!_got_blockType) throw new TProtocolException("Required field 'blockType' was not found in serialized data for struct TSuperBlockMetadata")
    new LazyImmutable(
      _iprot,
      _iprot.buffer,
      _start_offset,
      _iprot.offset,
      version,
      blockType,
      if (_passthroughFields == null)
        NoPassthroughFields
      else
        _passthroughFields.result()
    )
  }

  /**
   * The protocol's runtime type chooses the path. Any protocol that is not a LazyTProtocol gets
   * the eager decoder.
   */
  override def decode(_iprot: TProtocol): TSuperBlockMetadata =
    _iprot match {
      case i: LazyTProtocol => lazyDecode(i)
      case i => eagerDecode(i)
    }

  /**
   * Decodes like lazyDecode but keeps no buffer offsets, and returns an Immutable whose write
   * always re-encodes from field values.
   */
  private[thrift] def eagerDecode(_iprot: TProtocol): TSuperBlockMetadata = {
    var version: Int = 0
    var _got_version = false
    var blockType: TBlockType = null
    var _got_blockType = false
    var _passthroughFields: Builder[(Short, TFieldBlob), Map[Short, TFieldBlob]] = null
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
              case TType.I32 =>
                version = readVersionValue(_iprot)
                _got_version = true
              case _actualType =>
                val _expectedType = TType.I32
                throw new TProtocolException(
                  "Received wrong type for field 'version' (expected=%s, actual=%s).".format(
                    ttypeToString(_expectedType),
                    ttypeToString(_actualType)
                  )
                )
            }
          case 1 =>
            _field.`type` match {
              case TType.STRUCT =>
                blockType = readBlockTypeValue(_iprot)
                _got_blockType = true
              case _actualType =>
                val _expectedType = TType.STRUCT
                throw new TProtocolException(
                  "Received wrong type for field 'blockType' (expected=%s, actual=%s).".format(
                    ttypeToString(_expectedType),
                    ttypeToString(_actualType)
                  )
                )
            }
          case _ =>
            if (_passthroughFields == null)
              _passthroughFields = Map.newBuilder[Short, TFieldBlob]
            _passthroughFields += (_field.id -> TFieldBlob.read(_field, _iprot))
        }
        _iprot.readFieldEnd()
      }
    }
    _iprot.readStructEnd()

    if (!_got_version) throw new TProtocolException("Required field 'version' was not found in serialized data for struct TSuperBlockMetadata")
    if (!_got_blockType) throw new TProtocolException("Required field 'blockType' was not found in serialized data for struct TSuperBlockMetadata")
    new Immutable(
      version,
      blockType,
      if (_passthroughFields == null)
        NoPassthroughFields
      else
        _passthroughFields.result()
    )
  }

  /**
   * No validation happens here, so a null blockType is accepted and only rejected later, when
   * write runs validate.
   */
  def apply(
    version: Int,
    blockType: TBlockType
  ): TSuperBlockMetadata =
    new Immutable(
      version,
      blockType
    )

  /**
   * Always matches, returning both fields as a tuple.
   */
  def unapply(_item: TSuperBlockMetadata): _root_.scala.Option[scala.Tuple2[Int, TBlockType]] = _root_.scala.Some(_item.toTuple)

  /**
   * Shared by both decoders and by setField, which reads a blob's content through the same call.
   */
  @inline private[thrift] def readVersionValue(_iprot: TProtocol): Int = {
    _iprot.readI32()
  }

  /**
   * Writes header, value and end marker. getFieldBlob calls the value writer alone, because a
   * TFieldBlob stores the TField separately from the bytes.
   */
  @inline private def writeVersionField(version_item: Int, _oprot: TProtocol): Unit = {
    _oprot.writeFieldBegin(VersionField)
    writeVersionValue(version_item, _oprot)
    _oprot.writeFieldEnd()
  }

  @inline private def writeVersionValue(version_item: Int, _oprot: TProtocol): Unit = {
    _oprot.writeI32(version_item)
  }

  @inline private[thrift] def readBlockTypeValue(_iprot: TProtocol): TBlockType = {
    TBlockType.decode(_iprot)
  }

  @inline private def writeBlockTypeField(blockType_item: TBlockType, _oprot: TProtocol): Unit = {
    _oprot.writeFieldBegin(BlockTypeField)
    writeBlockTypeValue(blockType_item, _oprot)
    _oprot.writeFieldEnd()
  }

  @inline private def writeBlockTypeValue(blockType_item: TBlockType, _oprot: TProtocol): Unit = {
    blockType_item.write(_oprot)
  }


  /**
   * Codec form of Immutable that delegates every operation to the companion, so decoding through
   * it can still produce a LazyImmutable.
   */
  object Immutable extends ThriftStructCodec3[TSuperBlockMetadata] with Serializable {
    override def encode(_item: TSuperBlockMetadata, _oproto: TProtocol): Unit = { _item.write(_oproto) }
    override def decode(_iprot: TProtocol): TSuperBlockMetadata = TSuperBlockMetadata.decode(_iprot)
    override lazy val metaData: ThriftStructMetaData[TSuperBlockMetadata] = TSuperBlockMetadata.metaData
  }

  /**
   * The default read-only implementation of TSuperBlockMetadata.  You typically should not need to
   * directly reference this class; instead, use the TSuperBlockMetadata.apply method to construct
   * new instances.
   */
  class Immutable(
      val version: Int,
      val blockType: TBlockType,
      override val _passthroughFields: Map[Short, TFieldBlob])
    extends TSuperBlockMetadata {
    /**
     * Convenience constructor used by apply, starting with no passthrough fields.
     */
    def this(
      version: Int,
      blockType: TBlockType
    ) = this(
      version,
      blockType,
      Map.empty
    )
  }

  /**
   * This is another Immutable, which keeps the serialized bytes it was decoded from and writes
   * them back unchanged to a LazyTProtocol.
   */
  private[this] class LazyImmutable(
      _proto: LazyTProtocol,
      _buf: Array[Byte],
      _start_offset: Int,
      _end_offset: Int,
      val version: Int,
      val blockType: TBlockType,
      override val _passthroughFields: Map[Short, TFieldBlob])
    extends TSuperBlockMetadata {

    /**
     * For a LazyTProtocol the recorded bytes are copied verbatim: for a struct decoded from
     * offsets 10 to 42 that is 32 raw bytes, with no validate call and no re-encoding. Any other
     * protocol falls back to the trait's field-by-field write.
     */
    override def write(_oprot: TProtocol): Unit = {
      _oprot match {
        case i: LazyTProtocol => i.writeRaw(_buf, _start_offset, _end_offset - _start_offset)
        case _ => super.write(_oprot)
      }
    }

    /**
     * Cached on first use, since no field of this instance changes after construction.
     */
    override lazy val hashCode: Int = super.hashCode()
  }

  /**
   * This Proxy trait allows you to extend the TSuperBlockMetadata trait with additional state or
   * behavior and implement the read-only methods from TSuperBlockMetadata using an underlying
   * instance.
   */
  trait Proxy extends TSuperBlockMetadata {
    /**
     * Every accessor below forwards to this instance, so the proxy reports exactly its underlying
     * values and passthrough map.
     */
    protected def _underlying_TSuperBlockMetadata: TSuperBlockMetadata
    override def version: Int = _underlying_TSuperBlockMetadata.version
    override def blockType: TBlockType = _underlying_TSuperBlockMetadata.blockType
    override def _passthroughFields: Map[Short, TFieldBlob] = _underlying_TSuperBlockMetadata._passthroughFields
  }
}

/**
 * Prefer the companion object's [[io.jalvolia.oss.timeseries.thrift.TSuperBlockMetadata.apply]]
 * for novel instances. For modified instances, see the copy method here.
 *
 */
trait TSuperBlockMetadata
  extends ThriftStruct
  with _root_.scala.Product2[Int, TBlockType]
  with ValidatingThriftStruct[TSuperBlockMetadata]
  with scala.Serializable
{
  import TSuperBlockMetadata._

  def version: Int
  def blockType: TBlockType

  /**
   * Instances built without unknown fields report an empty map. Immutable and LazyImmutable
   * override it with what they were given.
   */
  def _passthroughFields: Map[Short, TFieldBlob] = Map.empty

  /**
   * Product2 accessors that back toTuple, productIterator-based equality and toString.
   */
  def _1: Int = version
  def _2: TBlockType = blockType

  def toTuple: _root_.scala.Tuple2[Int, TBlockType] = {
    (
      version,
      blockType
    )
  }

  /**
   * Passthrough entries are consulted first. Otherwise a known field is encoded with
   * TCompactProtocol into a growable buffer. The buffer and protocol are lazy, so nothing is
   * allocated for a passthrough hit or an unknown id.
   */
  def getFieldBlob(_fieldId: Short): _root_.scala.Option[TFieldBlob] = {
    lazy val _buff = new TMemoryBuffer(32)
    lazy val _oprot = new TCompactProtocol(_buff)
    (_passthroughFields.get(_fieldId) match {
      case blob: _root_.scala.Some[TFieldBlob] => blob
      case _root_.scala.None =>
        val _fieldOpt: _root_.scala.Option[TField] =
          _fieldId match {
            case -1 =>
              writeVersionValue(version, _oprot)
              _root_.scala.Some(TSuperBlockMetadata.VersionField)
            case 1 =>
              // An unset blockType yields None instead of an encoding.
              if (blockType ne null) {
                writeBlockTypeValue(blockType, _oprot)
                _root_.scala.Some(TSuperBlockMetadata.BlockTypeField)
              } else {
                _root_.scala.None
              }
            case _ => _root_.scala.None
          }
        _fieldOpt match {
          case _root_.scala.Some(_field) =>
            // Owned wraps the buffer's backing array without copying, bounded by length, because
            // the array can be larger than the bytes written.
            _root_.scala.Some(TFieldBlob(_field, Buf.ByteArray.Owned(_buff.getArray(), 0, _buff.length())))
          case _root_.scala.None => _root_.scala.None
        }
    })
  }

  /**
   * Ids without a blob are left out, and a repeated id collapses to one map entry.
   */
  def getFieldBlobs(ids: TraversableOnce[Short]): Map[Short, TFieldBlob] =
    (ids.flatMap[(Short, TFieldBlob)] { id => getFieldBlob(id).map { id -> _ } }).toMap

  /**
   * Returns a new Immutable and leaves this instance unchanged. A known id replaces that field by
   * decoding the blob, and any other id adds or replaces a passthrough entry.
   */
  def setField(_blob: TFieldBlob): TSuperBlockMetadata = {
    var version: Int = this.version
    var blockType: TBlockType = this.blockType
    var _passthroughFields = this._passthroughFields
    _blob.id match {
      case -1 =>
        version = readVersionValue(_blob.read)
      case 1 =>
        blockType = readBlockTypeValue(_blob.read)
      case _ => _passthroughFields += (_blob.id -> _blob)
    }
    new Immutable(
      version,
      blockType,
      _passthroughFields
    )
  }

  /**
   * A known field goes back to its default, 0 or null. Any id is also removed from the passthrough
   * map, so unsetField(7) drops an unknown field 7.
   */
  def unsetField(_fieldId: Short): TSuperBlockMetadata = {
    var version: Int = this.version
    var blockType: TBlockType = this.blockType

    _fieldId match {
      case -1 =>
        version = 0
      case 1 =>
        blockType = null
      case _ =>
    }
    new Immutable(
      version,
      blockType,
      _passthroughFields - _fieldId
    )
  }

  def unsetVersion: TSuperBlockMetadata = unsetField(-1)

  def unsetBlockType: TSuperBlockMetadata = unsetField(1)


  override def write(_oprot: TProtocol): Unit = {
    // Runs before anything is written, so a failed check leaves the protocol untouched.
    TSuperBlockMetadata.validate(this)
    _oprot.writeStructBegin(Struct)
    writeVersionField(version, _oprot)
    if (blockType ne null) writeBlockTypeField(blockType, _oprot)
    if (_passthroughFields.nonEmpty) {
      // Unknown fields go after the known ones, in the map's iteration order, as the blobs
      // captured at decode time.
      _passthroughFields.values.foreach { _.write(_oprot)  }
    }
    _oprot.writeFieldStop()
    _oprot.writeStructEnd()
  }

  /**
   * Each argument defaults to the current value, so copy(version = 2) keeps blockType and the
   * passthrough map. The result is always an Immutable.
   */
  def copy(
    version: Int = this.version,
    blockType: TBlockType = this.blockType,
    _passthroughFields: Map[Short, TFieldBlob] = this._passthroughFields
  ): TSuperBlockMetadata =
    new Immutable(
      version,
      blockType,
      _passthroughFields
    )

  override def canEqual(other: Any): Boolean = other.isInstanceOf[TSuperBlockMetadata]

  /**
   * Compares version, blockType and the passthrough map, regardless of concrete class, so a
   * LazyImmutable equals an Immutable with the same contents.
   */
  private def _equals(x: TSuperBlockMetadata, y: TSuperBlockMetadata): Boolean =
      x.productArity == y.productArity &&
      x.productIterator.sameElements(y.productIterator) &&
      x._passthroughFields == y._passthroughFields

  override def equals(other: Any): Boolean =
    canEqual(other) &&
      _equals(this, other.asInstanceOf[TSuperBlockMetadata])

  /**
   * Hashes product elements only, leaving out passthrough fields. Objects that are equal still
   * share a hash.
   */
  override def hashCode(): Int = _root_.scala.runtime.ScalaRunTime._hashCode(this)

  override def toString(): String = _root_.scala.runtime.ScalaRunTime._toString(this)


  override def productArity: Int = 2

  /**
   * Index 0 is version and index 1 is blockType, matching _1 and _2. Any other index throws.
   */
  override def productElement(n: Int): Any = n match {
    case 0 => this.version
    case 1 => this.blockType
    case _ => throw new IndexOutOfBoundsException(n.toString())
  }

  override def productPrefix: String = "TSuperBlockMetadata"

  /**
   * Points back at the companion, which validates and decodes this struct.
   */
  def _codec: ValidatingThriftStructCodec3[TSuperBlockMetadata] = TSuperBlockMetadata
}
