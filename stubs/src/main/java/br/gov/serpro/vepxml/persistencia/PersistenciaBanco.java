/* Stand-in for the maker's VEP library (vepxml): a bookkeeping's database, an H2 schema, over one session. */
package br.gov.serpro.vepxml.persistencia;

import br.gov.serpro.bdembutido.gerente.sessao.Sessao;
import br.gov.serpro.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.serpro.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.serpro.vepxml.nucleo.entidade.Registro;
import br.gov.serpro.vepxml.persistencia.dao.IInconsistenciaDAO;
import br.gov.serpro.vepxml.persistencia.dao.IObjetoDAO;
import br.gov.serpro.vepxml.persistencia.dao.ObjetoDAO;
import br.gov.serpro.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.serpro.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.serpro.vepxml.persistencia.iterador.IIteradorPaginas;
import br.gov.serpro.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.serpro.vepxml.validador.resultado.Inconsistencia;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import lanrenor.ExcecaoBancoDados;
import lanrenor.ExcecaoInconsistenciaDuplicada;

public class PersistenciaBanco implements IPersistencia {

	private final Sessao sessao;
	private final Connection conexao;
	private final DescritorEscrituracao descritor;
	private boolean pendente;

	public PersistenciaBanco(Sessao sessao, String nomeBD, DescritorEscrituracao descritor) throws SQLException {
		this.sessao = sessao;
		this.conexao = sessao.getConexao();
		this.descritor = descritor;
		conexao.createStatement().execute("USE " + nomeBD);
	}

	@Override
	public <T> IObjetoDAO<T> a(Class<T> classe) {
		return new ObjetoDAO<T>(conexao, classe);
	}

	@Override
	public IRegistroDAO b() {
		return new RegistroDAO();
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> IInconsistenciaDAO<T> obterDao(Class<T> classe) {
		return (IInconsistenciaDAO<T>) new InconsistenciaDAO();
	}

	@Override
	public void fechar() throws ExcecaoAcessoPersistencia {
		try {
			sessao.close();
		} catch (SQLException e) {
			throw new ExcecaoAcessoPersistencia(e.getMessage(), e);
		}
	}

	private List<Registro> consultar(MetadadosRegistro metadados, String condicao, Object... valores) throws ExcecaoAcessoPersistencia {
		List<Registro> registros = new ArrayList<Registro>();
		try (PreparedStatement consulta = conexao.prepareStatement(
				"SELECT ID, ID_PAI, LINHA, CAMPOS FROM R_" + metadados.getId() + condicao + " ORDER BY ID")) {
			for (int i = 0; i < valores.length; i++) {
				consulta.setObject(i + 1, valores[i]);
			}
			ResultSet linhas = consulta.executeQuery();
			while (linhas.next()) {
				String texto = linhas.getString(4);
				Registro registro = new Registro(metadados, texto.substring(1, texto.length() - 1).split("\\|", -1), null, linhas.getLong(3));
				registro.setId(linhas.getLong(1));
				registro.setIdPai((Long) linhas.getObject(2));
				registros.add(registro);
			}
		} catch (SQLException e) {
			throw new ExcecaoAcessoPersistencia(e.getMessage(), e);
		}
		return registros;
	}

	private void executar(String sql, Object... valores) throws ExcecaoAcessoPersistencia {
		try (PreparedStatement comando = conexao.prepareStatement(sql)) {
			for (int i = 0; i < valores.length; i++) {
				comando.setObject(i + 1, valores[i]);
			}
			comando.execute();
		} catch (SQLException e) {
			throw new ExcecaoAcessoPersistencia(e.getMessage(), e);
		}
	}

	private class RegistroDAO implements IRegistroDAO {

		@Override
		public void a(Registro registro) throws ExcecaoAcessoPersistencia {
			executar("UPDATE R_" + registro.getReg() + " SET CAMPOS = ? WHERE ID = ?", registro.getTexto(), registro.getId());
		}

		/**
		 * A record without a parent id goes under the first record of its parent's kind.
		 */
		@Override
		public void b(Registro registro) throws ExcecaoAcessoPersistencia {
			String pai = registro.getMetadados().getPai();
			if (pai != null && (registro.getIdPai() == null || registro.getIdPai() == 0)) {
				Registro primeiro = b(descritor.getMetadadosRegistro(pai), null);
				registro.setIdPai(primeiro == null ? null : primeiro.getId());
			}
			try (ResultSet id = conexao.createStatement().executeQuery("SELECT NEXT VALUE FOR SEQ_REGISTRO")) {
				id.next();
				registro.setId(id.getLong(1));
			} catch (SQLException e) {
				throw new ExcecaoAcessoPersistencia(e.getMessage(), e);
			}
			executar("INSERT INTO R_" + registro.getReg() + " VALUES (?, ?, ?, ?)", registro.getId(), registro.getIdPai(),
					registro.getLinha(), registro.getTexto());
		}

		@Override
		public Registro b(MetadadosRegistro metadados, Long idPai) throws ExcecaoAcessoPersistencia {
			List<Registro> registros = idPai == null ? consultar(metadados, "") : consultar(metadados, " WHERE ID_PAI = ?", idPai);
			return registros.isEmpty() ? null : registros.get(0);
		}

		@Override
		public IIteradorRegistro c(MetadadosRegistro metadados) throws ExcecaoAcessoPersistencia {
			List<Registro> registros = consultar(metadados, "");
			return () -> registros.iterator();
		}

		/**
		 * Removes the record with its descendants.
		 */
		@Override
		public void c(Registro registro) throws ExcecaoAcessoPersistencia {
			for (MetadadosRegistro filho : descritor.getMetadadosRegistros()) {
				if (registro.getReg().equals(filho.getPai())) {
					for (Registro neto : consultar(filho, " WHERE ID_PAI = ?", registro.getId())) {
						c(neto);
					}
				}
			}
			executar("DELETE FROM R_" + registro.getReg() + " WHERE ID = ?", registro.getId());
		}

		@Override
		public boolean d() {
			return pendente;
		}

		@Override
		public void e() throws ExcecaoAcessoPersistencia {
			try {
				conexao.setAutoCommit(false);
				pendente = true;
			} catch (SQLException e) {
				throw new ExcecaoAcessoPersistencia(e.getMessage(), e);
			}
		}

		@Override
		public void f() throws ExcecaoAcessoPersistencia {
			try {
				conexao.commit();
				conexao.setAutoCommit(true);
				pendente = false;
			} catch (SQLException e) {
				throw new ExcecaoAcessoPersistencia(e.getMessage(), e);
			}
		}

		/**
		 * Rolls back what is pending and gives the session.
		 */
		@Override
		public Object g() {
			try {
				conexao.rollback();
				conexao.setAutoCommit(true);
			} catch (SQLException e) {
				throw new IllegalStateException(e);
			}
			pendente = false;
			return sessao;
		}
	}

	private class InconsistenciaDAO implements IInconsistenciaDAO<Inconsistencia> {

		@Override
		public void inserir(Inconsistencia i) throws ExcecaoInconsistenciaDuplicada, ExcecaoAcessoPersistencia {
			try (PreparedStatement comando = conexao.prepareStatement("INSERT INTO INCONSISTENCIA (ID, TIPO, IDENTIFICADOR,"
					+ " IDENTIFICADOR_CAMPO, VALOR_CAMPO, VALOR_ESPERADO, NOME_REGISTRO, VALOR_REGISTRO, LINHA_ARQUIVO, ID_REGISTRO,"
					+ " ID_REGISTRO_PAI, PARAMETROS_MENSAGEM) VALUES (" + (i.getId() == null ? "DEFAULT" : "?")
					+ ", ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
				Object[] valores = { i.getTipo() == null ? null : i.getTipo().getCodigo(), i.getIdentificador(), i.getIdentificadorCampo(),
						i.getValorCampo(), i.getValorEsperado(), i.getNomeRegistro(), i.getValorRegistro(), i.getLinhaArquivo(),
						i.getIdRegistro(), i.getIdRegistroPai(), i.getParametrosMensagemBanco() };
				int posicao = 1;
				if (i.getId() != null) {
					comando.setLong(posicao++, i.getId());
				}
				for (Object valor : valores) {
					comando.setObject(posicao++, valor, valor instanceof Long ? Types.BIGINT : Types.VARCHAR);
				}
				comando.execute();
			} catch (SQLException e) {
				if ("23505".equals(e.getSQLState())) {
					throw new ExcecaoInconsistenciaDuplicada(e.getMessage(), e);
				}
				throw new ExcecaoAcessoPersistencia(e.getMessage(), e);
			}
		}

		@Override
		public void excluir(String identificador) throws ExcecaoAcessoPersistencia {
			executar("DELETE FROM INCONSISTENCIA WHERE IDENTIFICADOR = ?", identificador);
		}

		@Override
		public IIteradorPaginas<Inconsistencia> listarPaginado(Long tamanhoPagina) {
			return new IIteradorPaginas<Inconsistencia>() {
				private long inicio;

				@Override
				public ResultSet proximaPagina() throws ExcecaoBancoDados {
					try {
						PreparedStatement consulta = conexao.prepareStatement("SELECT * FROM INCONSISTENCIA ORDER BY ID LIMIT ? OFFSET ?");
						consulta.setLong(1, tamanhoPagina);
						consulta.setLong(2, inicio);
						inicio += tamanhoPagina;
						return consulta.executeQuery();
					} catch (SQLException e) {
						throw new ExcecaoBancoDados(e.getMessage(), e);
					}
				}

				@Override
				public void fechar() {
				}
			};
		}
	}
}
