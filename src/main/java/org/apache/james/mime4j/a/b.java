/*
 * Pulls parse states from a MimeTokenStream one at a time and replays each one as a call on the
 * handler set through a(a), so that handler sees the events in stream order. The constructors only
 * build or accept the token stream. a() passes RecursionMode.M_RECURSE to it, and a(InputStream)
 * runs the whole loop until the end-of-stream state.
 */
package org.apache.james.mime4j.a;

import java.io.IOException;
import java.io.InputStream;

import org.apache.james.mime4j.MimeException;
import org.apache.james.mime4j.codec.c;
import org.apache.james.mime4j.stream.BodyDescriptor;
import org.apache.james.mime4j.stream.EntityState;
import org.apache.james.mime4j.stream.MimeConfig;
import org.apache.james.mime4j.stream.MimeTokenStream;
import org.apache.james.mime4j.stream.RecursionMode;
import org.apache.james.mime4j.stream.i;

public class b
{
  private final MimeTokenStream c;
  /**
   * Starts null, so a(a) must be called before a(InputStream) or the first handler call fails.
   */
  private a a = null;
  // selects which body stream of the token stream is handed to the handler
  private boolean b_4;

  public b(MimeTokenStream tokenStream)
  {
    this.c = tokenStream;
    this.b_4 = false;
  }

  public b(MimeConfig config, c decoderFactory, org.apache.james.mime4j.stream.c bodyDescParser)
  {
    // A null config is replaced by a fresh MimeConfig; otherwise the stream gets the result of
    // config.i().
    this(new MimeTokenStream(config != null ? config.i() : new MimeConfig(), decoderFactory, bodyDescParser));
  }

  public b(MimeConfig config)
  {
    this(config, null, null);
  }

  public b()
  {
    this(new MimeTokenStream(new MimeConfig(), null, null));
  }

  public void a(InputStream instream) throws MimeException, IOException
  {
    MimeConfig config = this.c.g();
    // When config.h() is set, the handler first receives a start of message and header holding the
    // single field from c.a(instream, config.h()), and only then does the loop run.
    if (config.h() != null) {
      i field = this.c.a(instream, config.h());
      this.a.startMessage();
      this.a.startHeader();
      this.a.field(field);
      this.a.endHeader();
    } else {
      this.c.a(instream);
    }

    while (true) {
      EntityState state = this.c.a();
      switch (state)
      {
      case T_END_OF_STREAM:
        return;
      case T_START_MESSAGE:
        this.a.startMessage();
        break;
      case T_START_HEADER:
        this.a.startHeader();
        break;
      case T_FIELD:
        this.a.field(this.c.e());
        break;
      case T_END_HEADER:
        this.a.endHeader();
        break;
      case T_START_MULTIPART:
        this.a.startMultipart(this.c.d());
        break;
      case T_PREAMBLE:
        this.a.preamble(this.c.b());
        break;
      case T_START_BODYPART:
        this.a.startBodyPart();
        break;
      case T_END_BODYPART:
        this.a.endBodyPart();
        break;
      case T_EPILOGUE:
        this.a.epilogue(this.c.b());
        break;
      case T_BODY:
        BodyDescriptor bd = this.c.d();
        // The constructor sets b_4 to false and nothing here changes it, so the handler receives
        // c.b().
        InputStream body = this.b_4 ? this.c.c() : this.c.b();

        this.a.body(bd, body);

        break;
      case T_RAW_ENTITY:
        this.a.raw(this.c.b());
        break;
      case T_END_MULTIPART:
        this.a.endMultipart();
        break;
      case T_END_MESSAGE:
        this.a.endMessage();
        break;
      default:
        // Any state not listed above stops parsing with IllegalStateException.
        throw new IllegalStateException("Invalid state: " + state);
      }
      // Runs after every handled state; the end-of-stream case returns before reaching it.
      this.c.f();
    }
  }

  public void a() { this.c.a(RecursionMode.M_RECURSE); }


  public void a(a contentHandler) {
    this.a = contentHandler;
  }
}
