/*
 * Presents a paged iterator of inconsistency rows as a byte InputStream. Each row becomes one text
 * line "#col1#col2#...#\n" encoded ISO-8859-1, served from a buffer refilled row by row, with the
 * next page fetched when the current result set runs out. A null iterator yields an empty stream,
 * and close releases the iterator.
 */
package lanrenor;

import br.gov.serpro.vepxml.persistencia.iterador.IIteradorPaginas;
import br.gov.serpro.vepxml.validador.resultado.Inconsistencia;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.sql.ResultSet;
import java.sql.SQLException;

public class FluxoInconsistencias extends InputStream {
	private IIteradorPaginas<Inconsistencia> iterador;
	private ResultSet resultadoAtual;
	private byte[] buffer;
	private int posicao = 0;
	private boolean fimFluxo = false;
	
	public FluxoInconsistencias(IIteradorPaginas<Inconsistencia> inconsistencias) {
		// The buffer stays null in this case, which is harmless because read checks fimFluxo
		// first.
		if (inconsistencias==null) {
			fimFluxo = true;
			return;
		}
		this.iterador = inconsistencias;
		try {
			this.resultadoAtual = inconsistencias.proximaPagina();
		} catch (ExcecaoBancoDados e) {
			throw FabricaExcecoes.criarExcecaoAplicacaoComCausa("Falha ao ler as inconsistências.", e);
		}
		// Preloads the first row so the buffer exists before the first read; an empty listing sets
		// fimFluxo here.
		carregarProximaLinha();
	}

	@Override
	public int read() throws IOException {
		byte[] bytes = new byte[1];
		if (read(bytes, 0, 1) <= 0)
			return -1;
		// Masking keeps bytes in 0..255, so a 0xFF byte is not mistaken for end of stream.
		return bytes[0] & 0xFF;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		if (fimFluxo)
			return -1;
		// At most the rest of the current line is returned per call. A 10-byte line read with len
		// 4 gives 4, 4, then 2, and the next call loads the following row.
		if ((buffer.length-posicao) <= 0)
			if (!carregarProximaLinha())
				return -1;
		int disponivel = buffer.length - posicao;
		int quantidade = len > disponivel?disponivel:len;
		System.arraycopy(buffer, posicao, b, off, quantidade);
		posicao += quantidade;
		return quantidade;
	}

	private boolean carregarProximaLinha() {
		try {
			// When the current page is exhausted, it is closed and the next page is fetched; a
			// fetched page with no row ends the stream.
			if (!resultadoAtual.next()) {
				resultadoAtual.close();
				resultadoAtual = iterador.proximaPagina();
				if (!resultadoAtual.next()) {
					fimFluxo = true;
					return false;
				}
			}
		} catch (ExcecaoBancoDados e) {
			throw FabricaExcecoes.criarExcecaoAplicacaoComCausa("Falha ao ler as inconsistências.", e);
		} catch (SQLException e) {
			throw FabricaExcecoes.criarExcecaoAplicacaoComCausa("Falha ao ler as inconsistências.", e);
		}
		
		StringBuilder builder = new StringBuilder("#");
		try {
			int colunas = resultadoAtual.getMetaData().getColumnCount();
			// A SQL NULL column prints as the text "null", so columns "a", NULL, "c" give
			// "#a#null#c#\n".
			for (int i=1;i<=colunas;i++)
				builder.append(resultadoAtual.getString(i)).append('#');
		} catch (SQLException e) {
			throw FabricaExcecoes.criarExcecaoAplicacaoComCausa("Falha ao ler as inconsistências.", e);
		}
		builder.append("\n");
		try {
			buffer = builder.toString().getBytes("ISO8859-1");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform default charset if ISO8859-1 is unavailable.
			buffer = builder.toString().getBytes();
		}
		posicao = 0;
		return true;
	}

	@Override
	public void close() throws IOException {
		super.close();
		// A stream built with a null iterator has nothing to release.
		if (iterador == null)
			return;
		try {
			iterador.fechar();
		} catch (ExcecaoBancoDados ex) {
			// Isto não é um problema fatal.
		}
	}
}
