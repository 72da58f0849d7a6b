/*
 * Counts stored inconsistencies by identifier into a sorted map when constructed, then serves the
 * counts to a JasperReports report as one row per identifier. The constructor does all the
 * database work. next steps through the map's entries in identifier order, and getFieldValue reads
 * the current entry, so next must be called before any field is read.
 */
package lanrenor;

import br.gov.serpro.vepxml.persistencia.dao.IInconsistenciaDAO;
import br.gov.serpro.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.serpro.vepxml.persistencia.iterador.IIteradorPaginas;
import br.gov.serpro.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.serpro.vepxml.validador.resultado.Inconsistencia;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRField;

/**
 * The stored inconsistencies of a kind (all of them for none), one row per message: _MENSAGEM,
 * the message's name, _DESCRICAO, its text, and _OCORRENCIA, how many there are.
 */
public class IteradorInconsistencias implements JRDataSource {

	private final Iterator<Map.Entry<String, Long>> linhas;
	private Map.Entry<String, Long> atual;

	public IteradorInconsistencias(IInconsistenciaDAO<Inconsistencia> dao, EnumTipoInconsistencia tipo)
			throws ExcecaoAcessoPersistencia, SQLException {
		Map<String, Long> contagem = new TreeMap<String, Long>();
		IIteradorPaginas<Inconsistencia> paginas = dao.listarPaginado(1000L);
		try {
			// Reads pages of up to 1000 rows. When the current page runs out, the next page is
			// fetched and its first row is tried. The loop ends when a freshly fetched page has no
			// rows.
			for (ResultSet pagina = paginas.proximaPagina(); pagina.next() || (pagina = paginas.proximaPagina()).next();) {
				if (tipo == null || tipo.getCodigo().equals(pagina.getString("TIPO"))) {
					// Example: three matching rows with the identifier DATA_INVALIDA give the
					// entry DATA_INVALIDA with count 3.
					contagem.merge(pagina.getString("IDENTIFICADOR"), 1L, Long::sum);
				}
			}
		} catch (ExcecaoBancoDados e) {
			throw new ExcecaoAcessoPersistencia(e.getMessage(), e);
		}
		linhas = contagem.entrySet().iterator();
	}

	@Override
	public boolean next() {
		atual = linhas.hasNext() ? linhas.next() : null;
		return atual != null;
	}

	@Override
	public Object getFieldValue(JRField campo) {
		return obterValor(campo.getName());
	}

	public Object obterValor(String campo) {
		switch (campo) {
		case "_MENSAGEM":
			return atual.getKey();
		case "_DESCRICAO":
			// The identifier must be the name of a MensagemValidacao constant, or valueOf throws
			// IllegalArgumentException.
			return MensagemValidacao.valueOf(atual.getKey()).getMensagem();
		default:
			// Any other field name, _OCORRENCIA included, gets the count.
			return atual.getValue();
		}
	}
}
