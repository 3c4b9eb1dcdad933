/*
 * Reads one TBlockType union from a Thrift protocol. It reads the first field and picks the member
 * by field id: 1 decodes a Sample, -1 decodes a Tuple, and any other id goes to newUnknown as a
 * raw blob. A second field or an empty struct throws TProtocolException.
 */
package io.jalvolia.oss.timeseries.thrift

import com.twitter.scrooge.TFieldBlob
import org.apache.thrift.protocol._

private object TBlockTypeDecoder {
  import TBlockType._
  def apply(_iprot: TProtocol, newUnknown: TFieldBlob => TBlockType): TBlockType = {
    var _result: TBlockType = null

    _iprot.readStructBegin()
    val _field = _iprot.readFieldBegin()
    _field.id match {
      case 1 => {
        _field.`type` match {
          case TType.STRUCT => {
            _result = Sample(TSampledBlockType.decode(_iprot))

          }
          // A known id with a non-struct type is skipped, so _result stays null and the
          // no-set-value error below is thrown.
          case _ => {
            TProtocolUtil.skip(_iprot, _field.`type`)
          }
        }
      }
      case -1 => {
        _field.`type` match {
          case TType.STRUCT => {
            _result = Tuple(TTupleBlockType.decode(_iprot))

          }
          case _ => {
            TProtocolUtil.skip(_iprot, _field.`type`)
          }
        }
      }
      case _ =>
        // STOP as the first field means an empty struct; _result stays null and the no-set-value
        // error follows.
        if (_field.`type` == TType.STOP) {
          TProtocolUtil.skip(_iprot, _field.`type`)
        } else {
          _result = newUnknown(TFieldBlob.read(_field, _iprot))
        }
    }
    // No field was opened when STOP came first, so readFieldEnd runs only after a real field.
    if (_field.`type` != TType.STOP) {
      _iprot.readFieldEnd()
      // a union may carry only one field: drain the rest and fail if any was present
      var _done = false
      var _moreThanOne = false
      while (!_done) {
        val _field = _iprot.readFieldBegin()
        if (_field.`type` == TType.STOP) {
          _done = true
        } else {
          _moreThanOne = true
          TProtocolUtil.skip(_iprot, _field.`type`)
          _iprot.readFieldEnd()
        }
      }
      if (_moreThanOne) {
        // The struct is closed before the throw, keeping protocol begin and end calls paired.
        _iprot.readStructEnd()
        throw new TProtocolException("Cannot read a TUnion with more than one set value!")
      }
    }
    _iprot.readStructEnd()
    if (_result == null) {
      throw new TProtocolException("Cannot read a TUnion with no set value!")
    } else {
      _result
    }

  }
}
