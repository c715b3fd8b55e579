package app.dalrenia.core

import gb.j_2

import md.h0_2
import md.j0_2
import md.l_2
import md.m_2
import md.t_2
import md.z_2

/**
 * File system that calls the same function on [delegate]. Listings are returned sorted, and
 * opening a file for writing first creates its missing parent directories.
 */
class ForwardingFileSystem(
  val delegate: m_2,
) : m_2() {
  /**
   * Every member that is not overridden with extra steps forwards unchanged to delegate.
   */
  override fun b(file: z_2): h0_2 {
    return delegate.b(file)
  }

  override fun d(
    source: z_2,
    target: z_2,
  ) {
    delegate.d(source, target)
  }

  override fun e(dir: z_2) {
    delegate.e(dir)
  }

  override fun h(path: z_2) {
    delegate.h(path)
  }

  override fun p(dir: z_2): List<z_2> {
    val paths = ArrayList<z_2>()
    for (path in delegate.p(dir)) {
      paths.add(path)
    }
    // The copy is sorted, so callers get a stable order whatever order the delegate returns.
    paths.sort()
    return paths
  }

  override fun t(path: z_2): l_2? {
    // Returns null when the delegate has no metadata. When c is set, the result is rebuilt from
    // the same eight fields.
    val metadata: l_2 = this.delegate.t(path) ?: return null
    if (metadata.c == null) return metadata
    return l_2(
      metadata.a,
      metadata.b,
      metadata.c,
      metadata.d,
      metadata.e,
      metadata.f,
      metadata.g,
      metadata.h,
    )
  }

  override fun u(dir: z_2): t_2 {
    return delegate.u(dir)
  }

  override fun v(dir: z_2): h0_2 {
    // Create the missing parent directories first, outermost first
    var parent = dir.b()
    if (parent != null) {
      val path = j_2<z_2>()
      // Walks up while n returns false. addFirst puts the outermost ancestor first, so each
      // directory is created after its parent.
      while (parent != null && !n(parent)) {
        path.addFirst(parent)
        parent = parent.b()
      }
      for (entry in path) {
        e(entry)
      }
    }
    return delegate.v(dir)
  }

  override fun w(file: z_2): j0_2 {
    return delegate.w(file)
  }

  override fun close() {
    delegate.close()
  }

  override fun toString(): String = "${this::class.simpleName}($delegate)"
}
